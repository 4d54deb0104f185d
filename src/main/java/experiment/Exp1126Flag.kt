/*
 * Holds a single shared experiment flag. obtain() creates one Exp1126Flag under a lock with
 * double-checked null tests, using the group that ABTestHelper.getExpGroup returns. isEnabled()
 * reads Exp1126ConfigStore.expEnable once and then returns that cached value for the instance's
 * lifetime.
 */
package experiment

import app.util.AppContextHolder
import com.cylalor.thirtydaylib.utils.ABTestHelper

class Exp1126Flag(private val group: String) :
    ExperimentBase(group, "exp1126") {

    companion object {

        @Volatile
        private var instance: Exp1126Flag? = null

        fun obtain(): Exp1126Flag {
            return instance ?: synchronized(this) {
                instance ?: Exp1126Flag(
                    ABTestHelper.getExpGroup(AppContextHolder.appContext)
                ).also { instance = it }
            }
        }

        fun clearInstance() {
            instance = null
        }
    }


    /**
     * Changes to the stored flag after the first read are not seen until clearInstance() is called
     * and obtain() builds a fresh instance.
     */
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
        return Exp1126ConfigStore.expEnable
    }

}
