package base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import events.EventBus
import events.EventObserver

/**
 * Base for fragments: reads its arguments in onCreate (readArguments), inflates getLayoutId, then,
 * once the view exists, calls the hooks in order: onViewCreated(), initView, setupRecyclerView,
 * setupViews, observe (last, so collectors find the views set up).
 */
abstract class BaseFragment : Fragment() {

    @LayoutRes
    abstract fun getLayoutId(): Int

    /**
     * Registered with the app's EventBus for the names getEvents returns, from onCreate to onDestroy.
     */
    private val eventObserver = object : EventObserver {
        override fun getEvents(): Array<String> = this@BaseFragment.getEvents()

        override fun onEvent(event: String, vararg args: Any) {
            this@BaseFragment.onEvent(event, *args)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        readArguments()
        EventBus.instance.register(eventObserver)
    }

    override fun onDestroy() {
        EventBus.instance.unregister(eventObserver)
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        if (!isHidden) {
            onTabShow()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden && isResumed) {
            onTabShow()
        }
    }

    /** The event names this fragment receives in onEvent. */
    open fun getEvents(): Array<String> = arrayOf()

    open fun onEvent(event: String, vararg args: Any?) {}

    /** True once the content view exists and until it is destroyed. */
    fun isViewCreated(): Boolean = view != null

    fun getContentView(): View = requireView()

    /** Runs when the page is shown to the user: on resume while visible, and when it is unhidden. */
    open fun onTabShow() {}

    /** Subclasses call it once their views are found and laid out. */
    open fun onViewsReady() {}

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onViewCreated()
        initView()
        setupRecyclerView()
        setupViews()
        observe()
    }

    /**
     * Runs the content hooks again (setupRecyclerView, setupViews) after the data behind the view
     * changed; observe is not repeated, its collectors stay registered.
     */
    fun reloadView() {
        if (!isViewCreated()) return
        setupRecyclerView()
        setupViews()
    }

    open fun readArguments() {}

    open fun onViewCreated() {}

    open fun initView() {}

    open fun setupRecyclerView() {}

    open fun setupViews() {}

    open fun observe() {}
}
