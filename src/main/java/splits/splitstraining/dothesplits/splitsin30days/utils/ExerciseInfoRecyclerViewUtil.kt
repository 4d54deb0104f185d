/*
 * Turns an exercise's stored info text into a two-level list and shows it in a RecyclerView. bind
 * first loads the text into items, adding a header row and then content rows for the attributes,
 * then the same for the description. Only after that is the adapter created over that same list,
 * so the order of the calls inside bind matters. Type 1 rows show a section heading, and type 2
 * rows show a title and body.
 */
package splits.splitstraining.dothesplits.splitsin30days.utils

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import app.exercise.ExerciseVo
import exerciseinfo.ExerciseInfoText
import resources.R

class ExerciseInfoRecyclerViewUtil(
    private val context: Context,
    private val recyclerView: RecyclerView?,
    private val exerciseVo: ExerciseVo,
) {

    private val items = mutableListOf<ExerciseInfo>()

    /**
     * type picks the row layout: 1 for a section header, 2 for a content row.
     */
    data class ExerciseInfo(
        private val index: Int,
        val title: String,
        val info: String,
        private val type: Int
    ) : MultiItemEntity {
        override fun getItemType(): Int = type
    }

    inner class ExerciseInfoAdapter :
        BaseMultiItemQuickAdapter<ExerciseInfo, BaseViewHolder>(items) {
        init {
            addItemType(1, R.layout.item_exercise_info_header)
            addItemType(2, R.layout.item_exercise_info_content)
        }

        override fun convert(helper: BaseViewHolder, item: ExerciseInfo?) {
            item ?: return
            when (helper.itemViewType) {
                1 -> {
                    // Header rows keep their heading text in info; their title is empty.
                    helper.setText(R.id.tv_title, item.info)
                }
                2 -> {
                    helper.setGone(R.id.no_title_space, item.title.isBlank())
                    helper.setText(R.id.tv_title, item.title)
                    helper.setText(R.id.tv_info, item.info)
                }
            }
        }
    }

    private fun loadData() {
        // If the loader returns null, no items are added and the list stays empty.
        ExerciseInfoLoader.load(context, exerciseVo.id)?.let { exerciseInfoText ->
            addAttributeItems(exerciseInfoText)
            addDescriptionItems(exerciseInfoText)
        }
    }

    private fun addDescriptionItems(it: ExerciseInfoText) {
        items.add(
            ExerciseInfo(
                0,
                "",
                context.getString(R.string.exercise_description),
                1
            )
        )
        try {
            // Paragraphs are separated by a blank line. An empty description still yields one
            // empty content row, since splitting an empty string returns one empty part.
            val descriptions = it.description.split(SPLIT_INTERVAL)
            // Numbering restarts at 1 in each section, after the header's 0.
            descriptions.forEachIndexed { index, descriptionItem ->
                items.add(ExerciseInfo(index + 1, "", descriptionItem, 2))
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    private fun addAttributeItems(it: ExerciseInfoText) {
        items.add(
            ExerciseInfo(
                0,
                "",
                context.getString(R.string.exercise_attributes),
                1
            )
        )
        try {
            it.attributes.split(SPLIT_INTERVAL).forEachIndexed { index, attributeItem ->
                val attributeItemSplitArray = attributeItem.split(SPLIT_ATTRIBUTE_ITEM)
                if (attributeItemSplitArray.size >= 2) {
                    val title = attributeItemSplitArray[0].trim()
                    val info = attributeItemSplitArray[1].trim()
                    items.add(
                        ExerciseInfo(
                            index + 1,
                            title,
                            info,
                            2
                        )
                    )
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    private fun setupRecyclerView() {
        // With no RecyclerView, the items are still loaded but nothing is shown.
        recyclerView?.let {
            it.layoutManager = LinearLayoutManager(
                recyclerView.context
            )
            it.adapter = ExerciseInfoAdapter()
        }
    }

    fun bind() {
        loadData()
        setupRecyclerView()
    }

    companion object {
        private const val SPLIT_INTERVAL = "\n\n"
        private const val SPLIT_ATTRIBUTE_ITEM = ":"
    }
}
