/*
 * Resolves where exercise video files live, picking a folder under filesDir by gender flag and
 * frame type. Type 3 uses the live-action folders, and every other type uses the video data
 * folders. getVideoFile adds name plus "_video", and for type 2 it prefers a non-empty configured
 * man or woman frames directory.
 */
package androidx.core.util.action.extensions

import android.content.Context
import androidx.core.content.AppConfig
import java.io.File

class ExerciseVideoFiles {
    companion object {
        fun getFramesDirPath(context: Context, isMan: Boolean, frameType: Int): String {
            // For example, isMan true with frameType 3 gives filesDir/exercise_liveaction_man.
            return context.filesDir
                .toString() + File.separator + if (frameType == 3)
                (if (isMan) "exercise_liveaction_man" else "exercise_liveaction_woman")
            else
                (if (isMan) "exercise_video_data" else "exercise_video_data_woman")
        }

        fun getVideoFile(
            context: Context,
            name: String,
            isMan: Boolean,
            frameType: Int
        ): File {
            // An empty configured directory falls through to the default folder below.
            if (frameType == 2) {
                if (isMan) {
                    if (AppConfig.getManFramesDir().isNotEmpty())
                        return File(AppConfig.getManFramesDir() + "/" + name + "_video")
                } else {
                    if (AppConfig.getWomanFramesDir().isNotEmpty())
                        return File(AppConfig.getWomanFramesDir() + "/" + name + "_video")
                }
            }
            return File(getFramesDir(context,isMan,frameType).toString() + "/" + name + "_video");
        }

        fun getFramesDir(context: Context, isMan: Boolean, frameType: Int): File {
            return File(getFramesDirPath(context, isMan, frameType));
        }

    }
}
