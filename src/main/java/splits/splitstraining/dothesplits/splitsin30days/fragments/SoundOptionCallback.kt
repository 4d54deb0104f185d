/*
 * Stateless singleton implementing SoundOptionsHelper.Callback, passed from the sound options row.
 */
package splits.splitstraining.dothesplits.splitsin30days.fragments

import splits.splitstraining.dothesplits.splitsin30days.utils.SoundOptionsHelper

object SoundOptionCallback : SoundOptionsHelper.Callback
