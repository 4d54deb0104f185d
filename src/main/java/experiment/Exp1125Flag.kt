/*
 * Exposes one process-wide experiment flag. obtain() builds a single Exp1125Flag from the group
 * that ABTestHelper.getGroup returns for the app context. isEnabled() reads
 * Exp1125ConfigStore.expEnable on its first call and returns that cached value for the rest of the
 * instance's life.
 */
package experiment

import app.util.AppContextHolder
import com.cylalor.thirtydaylib.utils.ABTestHelper

class Exp1125Flag(private val group: String) :
    ExperimentBase(group, "exp1125") {

    companion object {

        @Volatile
        private var instance: Exp1125Flag? = null

        fun obtain(): Exp1125Flag {
            return instance ?: synchronized(this) {
                instance ?: Exp1125Flag(
                    ABTestHelper.getGroup(AppContextHolder.appContext)
                ).also { instance = it }
            }
        }

        /**
         * Dropping the instance is the only way a later obtain() rereads both the group and the
         * stored flag.
         */
        fun clearInstance() {
            instance = null
        }
    }


    private val enabledLazy: Lazy<Boolean> = lazy { readStoredEnable() }


    /* --------------------------------------------------
     * ExperimentBase
     * -------------------------------------------------- */
    override val result: String
        get() = group

    override fun isEnabled(): Boolean {
        return isFlagEnabled()
    }

    /* --------------------------------------------------
     * Flag
     * -------------------------------------------------- */
    private fun isFlagEnabled(): Boolean {
        return enabledLazy.value
    }

    private fun readStoredEnable(): Boolean {
        return Exp1125ConfigStore.expEnable
    }

}
