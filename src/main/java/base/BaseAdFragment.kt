package base

import ads.BannerAd
import ads2.BannerAdHolder
import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.fragment.app.FragmentActivity

/**
 * Base for tab fragments that carry a banner: the subclass sets adLayout and loads bannerAd with
 * adHolder; destroyAd releases both, also when the view goes away. onFragmentShow runs each time
 * the fragment becomes visible to the user: on resume while shown, and when it is shown again.
 */
abstract class BaseAdFragment : BaseFragment() {

    /**
     * Reading this before onAttach throws UninitializedPropertyAccessException.
     */
    protected lateinit var hostActivity: FragmentActivity

    /** The banner's container, null until the subclass finds it in its view. */
    protected var adLayout: ViewGroup? = null

    /** Loads and shows the banner; kept so a shown banner is released with its container. */
    protected var bannerAd: BannerAdHolder? = null

    /** The ad SDK's banner that bannerAd loads into. */
    protected var adHolder: BannerAd? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        hostActivity = requireActivity()
    }

    /**
     * True while views and activity may be touched: attached, with a view, and the activity
     * neither finishing nor destroyed.
     */
    fun isSafe(): Boolean {
        val activity = activity ?: return false
        return isAdded && view != null && !activity.isFinishing && !activity.isDestroyed
    }

    fun findViewById(@IdRes id: Int): View? = view?.findViewById(id)

    open fun onFragmentShow() {}

    override fun onResume() {
        super.onResume()
        if (!isHidden) {
            onFragmentShow()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden && isResumed) {
            onFragmentShow()
        }
    }

    /**
     * Removes the banner from adLayout and destroys it; the next load starts afresh.
     */
    fun destroyAd() {
        val activity = activity
        if (activity != null) {
            bannerAd?.destroy(activity, adHolder, adLayout)
        }
        adHolder = null
        bannerAd = null
    }

    override fun onDestroyView() {
        destroyAd()
        super.onDestroyView()
    }
}
