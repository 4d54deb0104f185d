/*
 * Base for fragments. onAttach keeps the host activity, onCreateView inflates getLayout into
 * rootView, and onActivityCreated then runs initViews and setupViews, so both hooks can already
 * use rootView and hostActivity.
 */
package welvabex

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

abstract class BaseFragment : Fragment() {
    protected lateinit var hostActivity: Activity
    lateinit var rootView: View

    abstract fun getLayout(): Int

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initViews()
        setupViews()
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        this.hostActivity = activity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // Passing false leaves it to the fragment manager to add the view to container. rootView
        // must be set here before the hooks read it.
        rootView = inflater.inflate(getLayout(), container, false)
        return rootView
    }

    open fun initViews() {}
    open fun setupViews() {}


}
