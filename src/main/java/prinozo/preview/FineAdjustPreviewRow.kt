package prinozo.preview

import android.os.Parcel
import android.os.Parcelable

/**
 * FineAdjustPreviewRow
 *
 * View 層顯示用的一筆運動調整預覽資料。
 *
 * 每一項 action 在「調整前」與「調整後」的值。
 *
 * 規則：
 * - 時間型運動：
 *   beforeText / afterText 會是「X:XX」格式。
 * - 重複型運動：
 *   beforeText / afterText 會是「×N」格式。
 *
 * @property actionId 動作 ID。
 * @property actionName 顯示名稱。
 * @property beforeText 調整前文字。
 * @property afterText 調整後文字。
 * @property isTimeAction 是否為時間運動（true 為 秒數，false 為 次數）。
 */
data class FineAdjustPreviewRow(
    val actionId: Int,
    val actionName: String,
    val beforeText: String,
    val afterText: String,
    val isTimeAction: Boolean,
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FineAdjustPreviewRow> =
            object : Parcelable.Creator<FineAdjustPreviewRow> {
                // The !! reads hold because writeToParcel writes all three strings from non-null
                // properties.
                override fun createFromParcel(parcel: Parcel): FineAdjustPreviewRow {
                    return FineAdjustPreviewRow(
                        actionId = parcel.readInt(),
                        actionName = parcel.readString()!!,
                        beforeText = parcel.readString()!!,
                        afterText = parcel.readString()!!,
                        isTimeAction = parcel.readInt() != 0,
                    )
                }

                override fun newArray(size: Int): Array<FineAdjustPreviewRow?> = arrayOfNulls(size)
            }
    }

    override fun describeContents(): Int = 0

    /**
     * Write order must match createFromParcel exactly. Parcel stores no field names, so reordering
     * one side misreads every later value.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(actionId)
        dest.writeString(actionName)
        dest.writeString(beforeText)
        dest.writeString(afterText)
        // The Boolean travels as 1 or 0, and any non-zero int reads back as true.
        dest.writeInt(if (isTimeAction) 1 else 0)
    }
}
