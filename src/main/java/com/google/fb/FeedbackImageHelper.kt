/*
 * Wires image attachment for a feedback screen: init registers two activity-result launchers on
 * the given activity and routes their results into the addPicture callback as Files. Picked images
 * come back as a Uri, which FeedbackProvider turns into a file path; if no path is resolved,
 * nothing is added. The launchers live in object-level fields, so only the most recently
 * initialised activity is served. They are unregistered and nulled when that activity is
 * destroyed. init must run before the activity reaches STARTED, as registerForActivityResult
 * requires.
 */
package com.google.fb

import android.net.Uri
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import feedback.FeedbackFiles
import java.io.File

object FeedbackImageHelper {

    private var takePictureLauncher: ActivityResultLauncher<Uri>? = null
    private var pickImageLauncher: ActivityResultLauncher<PickVisualMediaRequest>? = null
    private var cameraImageFile: File? = null


    fun init(activity: AppCompatActivity, savedInstanceState: Bundle?, addPicture: (File) -> Unit) {
        // Only a fresh start wipes the feedback directory; on recreation, files already attached
        // are kept. runCatching swallows any error from the deletion.
        if (savedInstanceState == null) {
            runCatching {
                File(FeedbackFiles.feedbackDir(activity))
                    .apply {
                        deleteRecursively()
                    }
            }
        }

        takePictureLauncher = activity.registerForActivityResult(ActivityResultContracts.TakePicture()) { success ->
            onTakePictureResult(addPicture, success)
        }

        pickImageLauncher = activity.registerForActivityResult(ActivityResultContracts.PickVisualMedia()) {
            onPickImageResult(activity, addPicture, it)
        }

        activity.lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                when (event) {
                    Lifecycle.Event.ON_DESTROY -> {
                        takePictureLauncher?.unregister()
                        takePictureLauncher = null
                        pickImageLauncher?.unregister()
                        pickImageLauncher = null
                    }

                    else -> {

                    }
                }
            }
        })
    }

    private fun onTakePictureResult(addPicture: (File) -> Unit, isSuccess: Boolean) {
        // Nothing is added when no camera file is held or the capture reported failure.
        cameraImageFile?.let { file ->
            if (isSuccess) {
                addPicture(file)
            }
        }
    }

    private fun onPickImageResult(activity: AppCompatActivity, addPicture: (File) -> Unit, uri: Uri?) {
        FeedbackProvider.getFilePathFromUri(activity, uri)?.let {
            addPicture(File(it))
        }
    }

    /**
     * Does nothing before init or after the activity is destroyed, because the launcher is null
     * then.
     */
    fun launchPicker() {
        pickImageLauncher?.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
    }

    fun deleteFile(file: File?) {
        // Null files and delete errors are ignored, and the boolean result of delete is discarded.
        runCatching { file?.delete() }
    }
}
