/*
 * Report card that shows a BMI value in a BMIView together with the user's height, formatted in
 * the stored height unit. Callers push data in through setBmiData and setHeightData and register
 * edit callbacks; clicks reach those callbacks only after they are set. setBmiData computes and
 * rounds the BMI, feeds it to the BMIView, then runs the visibility helpers, and the later helpers
 * override the earlier ones for the label. A promo row under the card appears only when a BMI was
 * computed and two checks, on purchases and on installed apps, pass.
 */
package splits.splitstraining.dothesplits.splitsin30days.fragments.report

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import app.datetime.AppPreferences
import app.ui.binding.ButtonPanelBinding
import app.units.UnitConverter
import com.zj.ui.resultpage.view.BMIView
import com.cylalor.thirtydaylib.utils.MailAppChecker
import res.R
import click.setOnThrottledClick
import java.math.BigDecimal
import splits.splitstraining.dothesplits.splitsin30days.utils.PurchaseHelper

class ReportBmiCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    private var onBmiEditClickListener: (() -> Unit)? = null
    private var onHeightEditClickListener: (() -> Unit)? = null
    private var bMIView: BMIView? = null
    private var currentBmiValue: Double = 0.0
    /**
     * Declared before init, so the inflated layout already exists when initBmiView and
     * setupClickListeners run.
     */
    private val binding: ButtonPanelBinding =
        ButtonPanelBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        initBmiView()
        setupClickListeners()
    }


    private fun updateBottomTipVisibility(isShow: Boolean) {
        // The row is shown only when asked to, when PurchaseHelper.hasMissingProducts is false and
        // when the named package is not installed; any failing check hides it.
        if (isShow && !PurchaseHelper.hasMissingProducts(context) && !MailAppChecker.isAppInstalled(
                context,
                "bmicalculator.bmi.calculator.weightlosstracker"
            )
        ) {
            binding.includedRow.root.visibility = VISIBLE
        } else {
            binding.includedRow.root.visibility = GONE
        }
    }

    private fun textForHeight(height: Double): String {
        val heightUnit = AppPreferences.getHeightUnit(context)
        // A unit of 3 takes the feet-and-inches path; every other unit is shown with one decimal
        // and a cm label.
        val heightText: String = if (heightUnit == 3) {
            // 转换为英尺和英寸
            val feetWithInches = UnitConverter.toMetricLength(height, heightUnit)
            val feetAndInches = UnitConverter.splitFeetInches(feetWithInches)
            "${feetAndInches.first} ${context.getString(R.string.unit_ft)} ${feetAndInches.second} ${
                context.getString(
                    R.string.unit_in
                )
            }"
        } else {
            val unit_height = UnitConverter.toMetricLength(height, heightUnit)
            "${UnitConverter.formatDecimal(1, unit_height, )} ${context.getString(R.string.unit_cm)}"
        }
        return heightText
    }

    private fun hideBmi() {

        binding.firstLabel.visibility = GONE
        binding.buttonRow.visibility = INVISIBLE
        bMIView?.visibility = GONE
    }


    private fun isBMIEmpty(): Boolean {
        // Decides from the last stored height, not from the values passed to setBmiData, so the
        // BMI views can stay hidden even after a valid call.
        return (AppPreferences.getLastInputHeight(context) < 0.001)
    }

    private fun setupClickListeners() {

        // 设置点击监听器
        binding.firstButton.setOnThrottledClick {
            onBmiEditClickListener?.invoke()
        }

        binding.secondButton.setOnThrottledClick {
            onHeightEditClickListener?.invoke()
        }


        binding.optionsLayout.setOnThrottledClick {
            onHeightEditClickListener?.invoke()
        }

        binding.includedRow.root.setOnThrottledClick {
            MailAppChecker.openPromotedApp(context)
        }
    }

    /**
     * Clearing buttonRow first leaves the one BMIView as its only child.
     */
    private fun initBmiView() {
        bMIView = BMIView(context).also {
            it.setViewBackGroundColor("#00000000")
            it.setUnitTextColor("#00000000")
            // 将 BMIView 添加到 buttonRow
            binding.buttonRow.removeAllViews()
            binding.buttonRow.addView(it)
        }
    }

    private fun updateBmiViewVisibility() {
        if (isBMIEmpty()) {
            binding.firstLabel.visibility = GONE
            binding.buttonRow.visibility = INVISIBLE
            bMIView?.visibility = GONE
        } else {
            binding.firstLabel.visibility = VISIBLE
            binding.buttonRow.visibility = VISIBLE
            bMIView?.visibility = VISIBLE
        }
    }


    private fun updateBmiText(bmiValue: Double) {
        if (bmiValue <= 0.001) {
            binding.firstLabel.visibility = GONE
        } else {
            binding.firstLabel.visibility = VISIBLE
        }
    }

    // 更新 BMI 数据
    fun setBmiData(weightKg: Double, heightCm: Double) {
        // Zero or negative input resets the value to 0, shows "0.00" and hides the BMI views and
        // the promo row.
        if (weightKg <= 0.0 || heightCm <= 0.0) {
            currentBmiValue = 0.0
            bMIView?.setBMIValue(0.0)
            BigDecimal(currentBmiValue).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString().also {
                binding.firstLabel.text = it
            }
            updateBottomTipVisibility(false)
            hideBmi()
        } else {
            // Worked example: weightKg 154.32 and heightCm 175 give 154.32 / 2.2046226218488 ≈
            // 70.0 and heightM 1.75, so 70.0 / 3.0625 ≈ 22.857, shown as "22.86" after HALF_UP
            // rounding to two places.
            val weightKgValue = weightKg / 2.2046226218488
            val heightM = heightCm / 100.0
            if (heightM != 0.0) {
                currentBmiValue = weightKgValue / (heightM * heightM)
                bMIView?.setBMIValue(currentBmiValue)
                BigDecimal(currentBmiValue).setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString().also {
                        binding.firstLabel.text = it
                    }
            }
            updateBottomTipVisibility(true)
            updateBmiViewVisibility()
        }

        // Runs last, so a value at or below 0.001 always ends with the label hidden, whatever the
        // branches above set.
        updateBmiText(currentBmiValue)
    }

    // 更新身高数据
    fun setHeightData(heightCm: Double) {
        binding.secondLabel.text = textForHeight(heightCm)
    }

    // 设置 BMI 编辑按钮点击监听器
    fun setOnBmiEditClickListener(listener: () -> Unit) {
        onBmiEditClickListener = listener
    }

    // 设置身高编辑按钮点击监听器
    fun setOnHeightEditClickListener(listener: () -> Unit) {
        onHeightEditClickListener = listener
    }
}
