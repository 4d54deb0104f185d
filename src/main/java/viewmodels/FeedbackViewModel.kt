/*
 * Collects user feedback made of free text, six on/off tags and up to five photos, and publishes
 * through canSubmit whether anything has been entered. The photo list mixes real images with
 * decoration items told apart by type: 0 is the add button, 2 is a photo, and types 1 and 3 are
 * placed at the top by the add and remove logic. Every mutator rebuilds its data and then
 * recomputes canSubmit. saveFeedbackState writes photos and tags to the SavedStateHandle and init
 * reads them back; the text is not saved.
 */
package viewmodels

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.SavedStateHandle
import app.ids.ResourceIds
import java.io.File
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import splits.splitstraining.dothesplits.splitsin30days.viewmodels.FeedbackState
import splits.splitstraining.dothesplits.splitsin30days.viewmodels.ImageItem

class FeedbackViewModel(application: Application, private val savedStateHandle: SavedStateHandle) :
    AndroidViewModel(application) {

    private val _feedbackText = MutableStateFlow("")
    /**
     * One flag per entry of tagIds, in the same order.
     */
    private val _tagStates = MutableStateFlow(mutableListOf(false, false, false, false, false, false))
    private val _photos = MutableStateFlow<List<ImageItem>>(mutableListOf(ImageItem(type = 0))) // 初始只包含添加按钮
    private val _canSubmit = MutableStateFlow(false)
    val canSubmit: StateFlow<Boolean> = _canSubmit.asStateFlow()

    private var feedbackState: FeedbackState? = null

    /**
     * A restored state replaces the photos and tags, and canSubmit is recomputed from them because
     * the text starts empty.
     */
    init {
        feedbackState = savedStateHandle.get(KEY_FEEDBACK_STATE)
        feedbackState?.let {
            _photos.value = it.photos
            _tagStates.value = it.tags.toMutableList()
            updateCanSubmit()
        }
    }

    private fun updateCanSubmit() {
        // Whitespace-only text does not count, because hasFeedbackText trims first.
        _canSubmit.value = hasFeedbackText() || hasTagsSelected() || hasPhotos()
    }

    fun hasFeedbackText(): Boolean {
        return _feedbackText.value.trim().isNotEmpty()
    }

    fun hasPhotos(): Boolean {
        return _photos.value.any { it.type == 2 }
    }

    fun hasTagsSelected(): Boolean {
        return _tagStates.value.any { it }
    }

    fun setFeedbackText(feedbackContent: String) {
        _feedbackText.value = feedbackContent
        updateCanSubmit()
    }

    fun addPhoto(newImage: File) {
        val list = _photos.value.toMutableList() // 创建新列表

        // 检查图片数量
        if (countPhotos() >= MAX_PHOTOS) {
            // With MAX_PHOTOS photos already in the list, the new file is dropped without any
            // change.
            return
        }

        // 添加新图片
        list.add(ImageItem(type = 2, file = newImage))
        // Trace from [add]: appending gives [add, photo], dropping the add button gives [photo],
        // and since 1 is below MAX_PHOTOS a type 1 item is put first, giving [1, photo].
        list.removeAll { isAddItem(it) }

        if (list.count { it.type == 2 } < MAX_PHOTOS) {
            if (list.none { isHintItem(it) }) {
                list.add(0, ImageItem(type = 1))
            }
        } else {
            // 移除顶部的提示，插入限制图标
            list.removeAll { isHintItem(it) }
            // Reached when this add makes the fifth photo.
            list.add(0, ImageItem(type = 3)) // 在索引 0 添加限制图标
        }

        _photos.value = list // 一次性更新 StateFlow
        updateCanSubmit()
    }

    private fun isAddItem(it: ImageItem) = it.type == 0

    private fun isHintItem(it: ImageItem) = it.type == 1

    private fun isLimitItem(it: ImageItem) = it.type == 3


    fun countPhotos(): Int {
        return _photos.value.count { it.type == 2 } // 计数实际图片
    }

    fun removePhoto(imageFile: File, i: Int) {
        val list = _photos.value.toMutableList() // 新建可修改列表

        // 首先尝试按索引安全移除
        try {
            // The item is removed only if the entry at i still holds the same file path; otherwise
            // the list keeps all its photos.
            if (list.getOrNull(i)?.file?.absolutePath == imageFile.absolutePath) {
                list.removeAt(i)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // 计数实际图片
        val count = list.count { it.type == 2 }

        // 当没有图片时，重置为默认状态
        if (count == 0) {
            // Removing the last photo resets the list to just the add button, as at start.
            list.clear()
            list.add(ImageItem(type = 0))
        } else {
            // Going from five photos to four swaps the top type 3 item for a type 1 item.
            if (count < MAX_PHOTOS) {
                // 清除限制装饰
                list.removeAll { isLimitItem(it) }

                if (list.none { isHintItem(it) }) {
                    // 确保在第一个位置添加提示图标
                    list.add(0, ImageItem(type = 1))
                }
            }
        }

        // 最终更新状态
        _photos.value = list
        updateCanSubmit()
    }

    fun setTagSelected(index: Int, selected: Boolean) {
        // The list is changed in place, so _tagStates gets no new value; canSubmit is recomputed
        // by hand. index must be 0 to 5.
        _tagStates.value.set(index, selected)
        updateCanSubmit()
    }

    val tagIds = listOf<Int>(
        ResourceIds.feedbackTag1,
        ResourceIds.feedbackTag2,
        ResourceIds.feedbackTag3,
        ResourceIds.feedbackTag4,
        ResourceIds.feedbackTag5,
        ResourceIds.feedbackTag6
    )


    fun getTagsSummary(context: Context): String {
        val selectedIndexes = mutableListOf<Int>()
        _tagStates.value.forEachIndexed { idx, isSelected ->
            if (isSelected) {
                selectedIndexes.add(idx + 1)
            }
        }
        // Indexes are 1-based and two digits, so tags 0 and 3 selected give "01,04"; with none
        // selected the result is an empty string.
        return selectedIndexes.joinToString(",") { "%02d".format(it) }
    }

    fun saveFeedbackState() {
        val state = FeedbackState(
            photos = _photos.value,
            tags = _tagStates.value
        )
        feedbackState = state
        savedStateHandle[KEY_FEEDBACK_STATE] = state
    }

    companion object {
        const val MAX_PHOTOS = 5
        private const val KEY_FEEDBACK_STATE = "KEY_FEEDBACK_STATE"
    }

    val photos: StateFlow<List<ImageItem>> = _photos.asStateFlow()
}
