package base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment

/**
 * Base for fragments: reads its arguments in onCreate (readArguments), inflates getLayoutId, then,
 * once the view exists, calls the hooks in order: onViewCreated(), initView, setupRecyclerView,
 * setupViews, observe (last, so collectors find the views set up).
 */
abstract class BaseFragment : Fragment() {

    @LayoutRes
    abstract fun getLayoutId(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        readArguments()
    }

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

    open fun readArguments() {}

    open fun onViewCreated() {}

    open fun initView() {}

    open fun setupRecyclerView() {}

    open fun setupViews() {}

    open fun observe() {}
}
