/*
 * Runs a feedback screen where the user types text, toggles tags and attaches photos, then submits
 * them as one message. User input is pushed into FeedbackViewModel, whose photos and canSubmit
 * flows are collected to refresh the horizontal image strip and dim or restore the submit button.
 * FeedbackImageHelper is initialized in onCreate with a callback that hands each picked photo to
 * the view model, and the picker is later launched from the add slots. Keyboard show and hide
 * events move the submit button and resize the input area, and submitting sends the combined text
 * through SplitsFeedBackUtil and closes the screen.
 */
package splits.splitstraining.dothesplits.splitsin30days.activities

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.R
import app.mvi.BaseActivity
import app.ui.binding.ChipSearchBinding
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cylalor.thirtydaylib.utils.SplitsFeedBackUtil
import com.google.fb.FeedbackImageHelper
import util.DimensionUtils
import extensions.screenHeight
import extensions.clickWithDebounce
import extensions.setScrollable
import viewmodels.FeedbackViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import promo.SlideOverlay
import screenlog.ScreenLogger
import screenstat.ScreenStat
import splits.splitstraining.dothesplits.splitsin30days.utils.KeyboardHelper
import splits.splitstraining.dothesplits.splitsin30days.utils.KeyboardUtils
import splits.splitstraining.dothesplits.splitsin30days.utils.WindowInsetsHelper
import splits.splitstraining.dothesplits.splitsin30days.viewmodels.ImageItem

class FeedbackActivity : BaseActivity() {

    /**
     * Filled in createContentView; every later access goes through safe calls, so a missing
     * binding silently skips the work.
     */
    private var binding: ChipSearchBinding? = null
    private val viewModel: FeedbackViewModel by viewModels()
    private var keyboardHelper: KeyboardHelper? = null
    /**
     * The type value of each ImageItem decides both how the adapter draws it and what a tap on it
     * does.
     */
    private val adapter = ImagesAdapter()

    override fun initView() = Unit

    override fun initData() = Unit

    /**
     * Stores the inflated binding in the field before returning its root, so later methods can
     * reach the views, and applies the system bar style.
     */
    override fun createContentView(): View {
        return ChipSearchBinding.inflate(layoutInflater).also {
            binding = it
        }.also {
            WindowInsetsHelper.setSystemBarStyle(this)
        }.root
    }

    override fun initListeners() {
        binding?.footerText?.setScrollable()
        binding?.root?.let { WindowInsetsHelper.applyInsetPadding(it, false) }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        ScreenLogger.track(this)
        ScreenStat.track(this)
        // The callback forwards each picked photo to the view model, which then emits a new photos
        // list for observeImages to render.
        FeedbackImageHelper.init(this, savedInstanceState) {
            viewModel.addPhoto(it)
        }

        setupKeyboardHelper()
        binding?.container?.clickWithDebounce { finish() }

        // 输入内容
        binding?.input?.addTextChangedListener(object : android.text.TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Sends the whole current text, not just the change, to the view model after every
            // edit.
            override fun afterTextChanged(s: Editable?) {
                viewModel.setFeedbackText(s.toString())
            }
        })

        // The parent is told not to intercept touches only when the touched view's id is
        // inputScroll and the field has more than 5 lines. The lock is released on ACTION_UP, and
        // returning false lets the EditText still handle the event itself.
        binding?.input?.setOnTouchListener { v, event ->
            binding?.input?.let { editText ->
                if (v.id == R.id.inputScroll && editText.lineCount > 5) {
                    v.parent.requestDisallowInterceptTouchEvent(true)
                }
                // 检查抬起事件
                if (event.action == MotionEvent.ACTION_UP) {
                    v.parent.requestDisallowInterceptTouchEvent(false)
                }
            }

            false
        }

        // The subtitle view serves as the submit button.
        binding?.subtitle?.clickWithDebounce {
            val b = binding ?: return@clickWithDebounce
            onSubmitClicked(b)
        }

        scheduleInputHeight()
        setupTags()
        setupImageList()
        observeImages()
        observeSendStatus()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        viewModel.saveFeedbackState()
        super.onSaveInstanceState(outState)
    }

    // region UI 初始化

    private fun scheduleInputHeight() {
        val b = binding ?: return
        // Delayed 10 ms so the input area has been laid out and its measured height is real;
        // before layout the height reads 0.
        b.cta.postDelayed({
            adjustInputHeight(b)
        }, 10L)
    }

    /**
     * Only grows the input area, never shrinks it, to 30% of the screen height: on a 2000 px
     * screen the minimum is 600 px. The finishing check covers callbacks that run after the screen
     * closed.
     */
    private fun adjustInputHeight(b: ChipSearchBinding) {
        if (isFinishing) return

        val screenHeight = screenHeight(this)
        val minHeight = screenHeight * 0.3f

        if (b.cta.height < minHeight) {
            b.cta.updateLayoutParams<ConstraintLayout.LayoutParams> {
                height = minHeight.toInt()
            }
        }
    }

    private fun setupKeyboardHelper() {
        keyboardHelper = KeyboardHelper(this).apply {
            setKeyboardChangeListener(object : KeyboardHelper.OnKeyboardChangeListener {
                override fun onKeyboardShown(visibleBottom: Int, keyboardHeight: Int) {
                    // A shown keyboard passes its height on, and a hidden one passes 0.
                    updateBottomViewHeight(true,keyboardHeight)
                }
                override fun onKeyboardHidden() {
                    updateBottomViewHeight(false,keyboardHeight = 0)
                }
            })
        }
    }

    private fun setupTags() {
        val b = binding ?: return

        b.chipGroup.removeAllViews()
        viewModel.tagIds.forEach { name ->
            val chip = LayoutInflater.from(this).inflate(R.layout.item_feedback_tag,b.chipGroup,false) as TextView
            chip.setText(name)
            b.chipGroup.addView(chip)
        }

        // The loop index i matches the order of tagIds, so onTagClicked reports which tag in that
        // list was tapped.
        b.chipGroup.let { group ->
            for (i in 0 until group.childCount) {
                val chip = group.getChildAt(i)
                chip.setOnClickListener { onTagClicked(i,it) }
            }
        }
    }

    private fun setupImageList() {
        binding?.list?.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding?.list?.adapter = adapter


        adapter.setOnItemChildClickListener { _, _, position ->
            onItemChildClick(position)
        }

        adapter.setOnItemClickListener { _, _, position ->
            onItemClick(position)
        }
    }

    /**
     * Fired by the photoCover child view, which is visible only on loaded photos. It removes the
     * entry from the view model and deletes its file, and does nothing if the item has no file.
     */
    private fun onItemChildClick(position: Int) {
        val item = adapter.getItem(position)
        val imagePath = item?.file ?: return
        viewModel.removePhoto(imagePath,position)
        FeedbackImageHelper.deleteFile(imagePath)
    }

    /**
     * Types 0 and 1 open the picker, and any exception from it is printed and swallowed. Type 3
     * shows the limit hint with the count 5, and type 2 does nothing on a plain item click.
     */
    private fun onItemClick(position: Int) {
        // 点击添加图标
        adapter.getItem(position)?.takeIf {
            it.type == 0  || it.type == 1
        }?.apply {
            try {
                FeedbackImageHelper.launchPicker()
            }catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // 点击达到上限图标
        adapter.getItem(position)?.takeIf {
            it.type == 3
        }?.apply {
            binding?.run {
                SlideOverlay.showStyleB(this@FeedbackActivity, root, getString(R.string.photo_limit_hint, "5"))
            }
        }
    }


    private fun onTagClicked(position: Int, view: View) {
        // Flips the chip's selected state and reports the new value, so a second tap deselects the
        // tag.
        view.isSelected = !view.isSelected
        viewModel.setTagSelected(position, view.isSelected)
    }

    private fun onSubmitClicked(binding: ChipSearchBinding) {
        // Reads the flow's current value at click time, so the check holds even though the dimmed
        // button stays clickable.
        val canSubmit = viewModel.canSubmit.value
        if (!canSubmit) {
            SlideOverlay.showStyleA(this, binding.root, getString(R.string.submit_prompt))
            return
        }

        submitFeedback()
    }

    // endregion

    // region 数据提交

    private fun submitFeedback() {
        // Builds "Tag:<summary>", a blank line, the trimmed input, a blank line, then "Image
        // count: N". For example, an input of "  hi  " with two photos gives "…\n\nhi\n\nImage
        // count: 2".
        val tagInfo = "Tag:" + viewModel.getTagsSummary(this)
        val feedback = binding?.input?.text?.trim()?.toString() ?: ""
        val imageCount = "Image count: ${viewModel.countPhotos()}"

        SplitsFeedBackUtil.sendFeedback(
            this,
            "$tagInfo\n\n$feedback\n\n$imageCount"
        )
        finish()
    }

    // endregion

    // region 观察者

    private fun observeImages() {
        lifecycleScope.launch {
            // Each emission replaces the adapter data with a mutable copy, and collectLatest drops
            // any older pending list.
            viewModel.photos.collectLatest { images ->
                adapter.setNewData(images.toMutableList())
            }
        }
    }

    private fun observeSendStatus() {
        lifecycleScope.launch {
            viewModel.canSubmit.collectLatest { canSubmit ->
                binding?.subtitle?.alpha = if (canSubmit) 1f else 0.5f
            }
        }
    }

    // endregion

    // region 键盘处理

    private fun updateBottomViewHeight(hasInput: Boolean,keyboardHeight: Int) {
        lifecycleScope.launch {
            delay(300)
            if(isFinishing) return@launch
            val b = binding ?: return@launch
            b.run {
                // 提交按钮底部边距
                subtitle.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    bottomMargin = if (hasInput) {
                        keyboardHeight + DimensionUtils.dpToPx(this@FeedbackActivity, 10f)
                    } else {
                        DimensionUtils.dpToPx(this@FeedbackActivity, 20f)
                    }
                }
                // 输入区域高度
                cta.updateLayoutParams<ConstraintLayout.LayoutParams> {
                    if(hasInput) {
                        val screenHeight = screenHeight(this@FeedbackActivity)
                        val minHeight = screenHeight * 0.3f
                        this.height = minHeight.toInt()
                    } else {
                        this.height = 0
                        scheduleInputHeight()
                    }
                }
            }
        }
    }

    // endregion

    override fun onPause() {
        super.onPause()
        // Hides the keyboard whenever the screen leaves the foreground.
        KeyboardUtils.hideKeyboard(this)
    }

    /**
     * Draws each photo slot from one layout, choosing icons, visibility and alpha by item type.
     */
    private class ImagesAdapter(dataList: MutableList<ImageItem> = mutableListOf()) :
        BaseQuickAdapter<ImageItem,BaseViewHolder>(R.layout.item_feedback_image,dataList) {
        override fun convert(helper: BaseViewHolder, item: ImageItem) {
            if (item == null) return
            val image = helper.getView<ImageView>(R.id.photoImage)
            val cover = helper.getView<ImageView>(R.id.photoCover)
            val remove = helper.getView<ImageView>(R.id.photoRemove)
            // Types 0 and 1 are active add slots with different icons, 3 is a dimmed slot at the
            // photo limit, and 2 is a loaded photo.
            when (item.type) {
                0 -> {
                    cover.visibility = View.GONE
                    remove.visibility = View.VISIBLE
                    image.setImageResource(R.drawable.bg_photo_slot)
                    remove.setImageResource(R.drawable.ic_photo_add)
                    image.alpha = 1f
                    remove.alpha = 1f
                }
                1 -> {
                    cover.visibility = View.GONE
                    remove.visibility = View.VISIBLE
                    image.setImageResource(R.drawable.bg_photo_slot)
                    remove.setImageResource(R.drawable.ic_photo_add_more)
                    image.alpha = 1f
                    remove.alpha = 1f
                }
                3 -> {
                    cover.visibility = View.GONE
                    remove.visibility = View.VISIBLE
                    image.setImageResource(R.drawable.bg_photo_slot)
                    image.alpha = 0.5f
                    remove.setImageResource(R.drawable.ic_photo_add_more)
                    remove.alpha = 0.5f
                }
                2 -> {
                    // Loads the photo file into the image view and shows the cover as the tap
                    // target for removal, hiding the add icon.
                    Glide.with(context)
                        .load(item.file)
                        .into(image)
                    cover.visibility = View.VISIBLE
                    remove.visibility = View.GONE
                    image.alpha = 1f
                    remove.alpha = 1f
                }
            }
            // Registers photoCover as a child click view so taps on it reach onItemChildClick
            // instead of onItemClick.
            addChildClickViewIds(R.id.photoCover)
        }
    }

    companion object {
        /**
         * Starts the screen from any Context.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, FeedbackActivity::class.java))
        }
    }

    override fun getScreenName(): String {
        return "Feedback Page"
    }
}
