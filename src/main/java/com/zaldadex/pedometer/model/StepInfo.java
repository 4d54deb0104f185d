/*
 * Holds one day's step data as a map from hour of day to HourInfo, together with the day's reset
 * stamp and body weight. It also keeps cached day totals of steps, seconds, distance, calories and
 * average speed, which initStep recomputes from the map. Data arrives from a JSON hour list, a
 * CRC-checked base64 blob, live step events, a merge with another copy, or random generation. The
 * reset stamp and weight live in fields rather than in the map, and are written back out as
 * ResetStampInfo and WeightInfo entries when serialising.
 */
package com.zaldadex.pedometer.model;

import android.content.Context;
import android.util.Base64;

import androidx.annotation.Keep;

import app.step.settings.DateUtils;
import app.stepcounter.StepUtils;

import com.zaldadex.pedometer.utils.CalcUtils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.zip.CRC32;
import java.util.zip.Checksum;

import org.json.JSONArray;
import org.json.JSONException;

@Keep
public class StepInfo implements Serializable, Cloneable {

    /**
     * Keyed by hour index; the constructors that parse stored data move reset-stamp and weight
     * entries out of this map into fields.
     */
    public HashMap<Integer, HourInfo> mHourMap = new HashMap<>();
    public long _id;
    /**
     * Day key from DateUtils.millisToDateKey; getStepTime parses it as yyyyMMdd, and addStep and
     * both merge methods compare it for equality.
     */
    public long mDate;
    public ArrayList<Integer> achieveList = new ArrayList<>();
    public float goalIndex;
    public boolean selected;
    private int stepsTotal;
    private int secondsTotal;
    private double distanceTotal;
    private double caloriesTotal;
    private double speedTotal;
    /**
     * Time of the last reset; 0 means none, and in that case no ResetStampInfo record is
     * serialised.
     */
    private long timeStamp;
    private float metricWeight;
    /**
     * Time the weight was set; mergeHour keeps whichever weight has the later stamp.
     */
    private long weightTimeStamp;
    /**
     * logText holds the text from the last addStep and logText1 the summary from the last
     * mergeHour; each is cleared once it is read through getLogText.
     */
    private String logText;
    private String logText1;

    public StepInfo(long id, long date, JSONArray hourList) {
        this._id = id;
        this.mDate = date;
        parseHourList(hourList);
        initStep();
    }

    public StepInfo(long date, HashMap<Integer, HourInfo> hourMap) {
        this._id = -1L;
        this.mDate = date;
        this.mHourMap = hourMap;
        processHourMap();
        initStep();
    }

    /**
     * Creates an empty day covering the date that contains the given timestamp.
     */
    public StepInfo(long timestamp) {
        this._id = -1L;
        this.mDate = DateUtils.millisToDateKey(timestamp);
        initStep();
    }

    /**
     * Fills the day with random hourly data instead of loading stored data.
     */
    public StepInfo(Context context, long id, long date) {
        _id = id;
        mDate = date;
        generateSteps(context);
        initStep();
    }

    /**
     * Converts the yyyyMMdd day key to epoch milliseconds at local midnight, returning 0 if
     * parsing fails.
     */
    private long getStepTime(String date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");

        long time = 0;
        try {
            time = sdf.parse(date).getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return time;
    }

    private void generateSteps(Context context) {
        mHourMap.clear();
        Random random = new Random(System.currentTimeMillis());
        long date = getStepTime(String.valueOf(mDate));
        // The weight is stored in kilograms, so any unit system other than 1 is converted first.
        metricWeight = StepUtils.getWeightAt(context, date);
        if (StepUtils.getUnitSystem(context) != 1) {
            metricWeight = CalcUtils.toKilograms(metricWeight);
        }
        for (int i = 0; i < 24; i++) {
            // factor 0..7 halves the ranges up to seven times and s scales them by 1..10; for
            // example, factor 2 with s 3 gives seconds below 360 / 4 * 3 = 270 and steps below 500
            // / 4 * 3 = 375.
            int factor = random.nextInt(8);
            int s = random.nextInt(10) + 1;
            HourInfo info = new HourInfo(i);
            int seconds = random.nextInt(360 / (1 << factor) * s);
            int steps = random.nextInt(500 / (1 << factor) * s);
            // keep the walking speed between 0.4 and 2.5 m/s at 0.8 m per step
            float distance = steps * 0.8f;
            // Example: 375 steps make 300 m, which is more than 100 s * 2.5, so steps become 250 /
            // 0.8 = 312. Going the other way, 100 steps make 80 m, which is less than 270 s * 0.4,
            // so seconds become 80 / 0.4 = 200.
            if (distance > seconds * 2.5f) {
                steps = (int) (seconds * 2.5f / 0.8f);
            } else if (distance < seconds * 0.4f) {
                seconds = (int) (distance / 0.4f);
            }
            info.addStep(context, steps, seconds * 1000, metricWeight);
            mHourMap.put(i, info);
        }

    }

    /**
     * Every getter returns these cached values, so this must run after any change to mHourMap.
     */
    private void initStep() {
        setTotalSteps();
        setTotalSeconds();
        setTotalCalorie();
        setTotalDistance();
        setAverageSpeed();
    }

    /**
     * The blob is an 8-byte CRC32 of everything after it, followed by 32-byte records. Null is
     * returned for bad base64, a blob shorter than 8 bytes, a checksum mismatch, or any record the
     * codec cannot read.
     */
    public static StepInfo parseFromBase64(String base64, long date) {
        final byte[] decode;
        try {
            decode = Base64.decode(base64, 0);
        } catch (Exception e) {
            return null;
        }

        final ByteBuffer byteBuffer = ByteBuffer.wrap(decode);
        if (decode == null || decode.length < 8) {
            return null;
        }
        // Reading the long also moves the buffer past the header, so the records are read from
        // byte 8 onward.
        final long expected = byteBuffer.getLong();
        Checksum crc32 = new CRC32();
        crc32.update(decode, 8, decode.length - 8);
        if (expected != crc32.getValue()) {
            return null;
        }
        // 8-byte checksum header followed by 32-byte records
        int size = (decode.length - 8) / 32;
        HashMap<Integer, HourInfo> mHourMap = new HashMap<>(size);
        int i = 0;
        while (i < size) {
            final HourInfo hourInfo = HourInfoCodec.parseHourInfoBuffer(byteBuffer);
            // One unreadable record stops the loop, and the i == size test below then rejects the
            // whole blob.
            if (hourInfo == null) {
                break;
            }
            // Marker records are keyed here by their negative index, and processHourMap moves them
            // out when the constructor runs. A repeated index keeps only the last record.
            mHourMap.put(hourInfo.hourIdx, hourInfo);
            i++;
        }
        if (i == size) {
            return new StepInfo(date, mHourMap);
        }
        return null;
    }

    /**
     * An entry the codec rejects is skipped. A JSONException, such as an element that is not an
     * object, ends the loop while keeping the hours read so far.
     */
    private void parseHourList(JSONArray array) {
        if (array != null) {
            try {
                for (int i = 0; i < array.length(); i++) {
                    final HourInfo hourInfo = HourInfoCodec.parseHourInfo(array.getJSONObject(i));
                    if (hourInfo != null) {
                        if (hourInfo.hourIdx >= 0) {
                            mHourMap.put(hourInfo.hourIdx, hourInfo);
                        } else {
                            if (hourInfo instanceof ResetStampInfo) {
                                timeStamp = ((ResetStampInfo) hourInfo).stamp;
                            } else if (hourInfo instanceof WeightInfo) {
                                metricWeight = ((WeightInfo) hourInfo).weight;
                                weightTimeStamp = ((WeightInfo) hourInfo).stamp;
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void processHourMap() {
        // Deleting through the iterator is what allows entries to be removed from the map while
        // walking it.
        for (Iterator<Map.Entry<Integer, HourInfo>> iterator = mHourMap.entrySet().iterator(); iterator.hasNext(); ) {
            final Map.Entry<Integer, HourInfo> next = iterator.next();
            final HourInfo value = next.getValue();
            if (value instanceof ResetStampInfo) {
                timeStamp = ((ResetStampInfo) value).stamp;
                iterator.remove();
            } else if (value instanceof WeightInfo) {
                metricWeight = ((WeightInfo) value).weight;
                weightTimeStamp = ((WeightInfo) value).stamp;
                iterator.remove();
            }
        }
    }

    /**
     * Total distance divided by total hours of walking; for example, 1600 over 1,800,000 ms (0.5
     * h) gives 3200 per hour. When no time has been recorded the result is 0, which avoids
     * dividing by zero.
     */
    private void setAverageSpeed() {
        double distance = 0;
        long time = 0;
        for (int hourIdx : mHourMap.keySet()) {
            distance += mHourMap.get(hourIdx).distance;
            time += mHourMap.get(hourIdx).cost_ms;
        }

        float hours = (float) time / 3600000;
        if (hours == 0) {
            speedTotal = 0;
        } else {
            speedTotal = distance / hours;
        }
    }

    private void setTotalCalorie() {
        caloriesTotal = 0;
        for (int hourIdx : mHourMap.keySet()) {
            caloriesTotal += mHourMap.get(hourIdx).calories;
        }
    }

    private void setTotalDistance() {
        distanceTotal = 0;
        for (int hourIdx : mHourMap.keySet()) {
            distanceTotal += mHourMap.get(hourIdx).distance;
        }
    }

    private void setTotalSeconds() {
        secondsTotal = 0;
        for (int hourIdx : mHourMap.keySet()) {
            // Each hour is truncated to whole seconds before summing, so 24 hours of 999 ms each
            // add up to 0.
            secondsTotal += (mHourMap.get(hourIdx).cost_ms / 1000);
        }

    }

    private void setTotalSteps() {
        stepsTotal = 0;
        for (int hourIdx : mHourMap.keySet()) {
            stepsTotal += mHourMap.get(hourIdx).steps;
        }

    }

    /**
     * If timeStamp falls on another day, returns false and changes nothing. Otherwise the steps
     * are added to that hour's record, which is created if needed, using the current weight, and
     * then the totals are recomputed.
     */
    public boolean addStep(Context context, long timeStamp, int steps, int cost) {
        long tmp = DateUtils.millisToDateKey(timeStamp);
        if (tmp != mDate) {
            return false;
        }
        int hour = DateUtils.hourOfDay(timeStamp);
        HourInfo info = mHourMap.get(hour);
        if (info == null) {
            info = new HourInfo(hour);
            mHourMap.put(hour, info);
        }
        logText = info.addStep(context, steps, cost, metricWeight);
        initStep();
        return true;
    }

    @Override
    public StepInfo clone() {
        try {
            // super.clone copies field by field, so the map is replaced below with per-hour
            // clones, while achieveList is still shared with the original.
            StepInfo o = (StepInfo) super.clone();
            o.mHourMap = new HashMap<>(mHourMap.size());
            for (int i : mHourMap.keySet()) {
                final HourInfo hourInfo = mHourMap.get(i);
                if (hourInfo == null) {
                    continue;
                }
                o.mHourMap.put(i, hourInfo.clone());
            }
            o.initStep();
            return o;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If cloning throws, a new object for the same date is filled from this one through
        // mergeHour instead.
        final StepInfo stepInfo = new StepInfo(-1, mDate, null);
        stepInfo.mergeHour(this);

        return stepInfo;
    }

    /**
     * Compares total steps, the reset stamp, the weight and its stamp, then steps hour by hour. An
     * hour present on only one side matches if it has zero steps, and distance, calories and time
     * are never compared.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof StepInfo)) {
            return false;
        }
        StepInfo other = (StepInfo) o;
        if (o == this) {
            return true;
        }
        if (stepsTotal != other.stepsTotal || timeStamp != other.timeStamp || metricWeight != other.metricWeight || weightTimeStamp != other.weightTimeStamp) {
            return false;
        }
        final Set<Integer> hashSet = new HashSet<Integer>(mHourMap.keySet());
        hashSet.addAll(other.mHourMap.keySet());
        for (int i : hashSet) {
            final HourInfo hourInfo = mHourMap.get(i);
            final HourInfo info = other.mHourMap.get(i);
            if (hourInfo != null && info != null) {
                if (hourInfo.steps != info.steps) {
                    return false;
                }
            } else if (hourInfo != null) {
                if (hourInfo.steps != 0) {
                    return false;
                }
            } else if (info != null) {
                if (info.steps != 0) {
                    return false;
                }
            }
        }
        return true;
    }

    public double getAverageSpeed() {
        return speedTotal;
    }

    public String getLogText() {
        return getLogText(0);
    }

    /**
     * A stack of 0 reads and clears the addStep text; any other value reads and clears the
     * mergeHour summary.
     */
    public String getLogText(int stack) {
        String text = null;
        if (stack == 0) {
            text = this.logText;
            logText = null;
        } else {
            text = logText1;
            logText1 = null;
        }
        return text;
    }

    public float getMetricWeight() {
        return metricWeight;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public double getTotalCalorie() {
        return caloriesTotal;
    }

    public double getTotalDistance() {
        return distanceTotal;
    }

    public float getTotalKcals() {
        final BigDecimal bigDecimal = new BigDecimal(getTotalCalorie());
        // Rounds half up to one decimal place, so 12.25 becomes 12.3.
        return bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    public int getTotalSeconds() {
        return secondsTotal;
    }

    public int getTotalSteps() {
        return stepsTotal;
    }

    public long getWeightTimeStamp() {
        return weightTimeStamp;
    }

    public boolean hasData() {
        return stepsTotal > 0 || timeStamp != 0 || metricWeight > 0;
    }

    /**
     * Writes each hour's JSON, then the reset and weight markers only when they are set, which is
     * the list that the JSON constructor reads back.
     */
    public String hourListToJsonString() {
        JSONArray jsonArray = new JSONArray();
        for (int i : mHourMap.keySet()) {
            jsonArray.put(mHourMap.get(i).toJSONObject());
        }
        if (timeStamp != 0) {
            jsonArray.put(new ResetStampInfo(timeStamp).toJSONObject());
        }

        if (metricWeight > 0) {
            jsonArray.put(new WeightInfo(metricWeight, weightTimeStamp).toJSONObject());
        }
        return jsonArray.toString();
    }

    /**
     * Adds the other day's steps and time hour by hour onto this day, recalculating each hour with
     * this object's weight. The other object's reset stamp and weight are not taken.
     */
    public boolean merge(Context context, StepInfo stepInfo) {
        if (this.mDate != stepInfo.mDate) {
            return false;
        }

        for (int i : stepInfo.mHourMap.keySet()) {
            HourInfo sourceInfo = stepInfo.mHourMap.get(i);
            HourInfo info = mHourMap.get(i);
            if (info == null) {
                info = new HourInfo(i);
                mHourMap.put(i, info);
            }
            info.setStep(context, info.steps + sourceInfo.steps, (int) (info.cost_ms + sourceInfo.cost_ms), metricWeight);
        }

        return true;
    }

    /**
     * Merges another copy of the same day, keeping the newer data. Returns whether anything
     * changed, and stores a summary such as (TS, [N3,+7,], +W) in logText1.
     */
    public synchronized boolean mergeHour(StepInfo mInfo) {
        boolean ret = false;
        if (mInfo == null || this.mDate != mInfo.mDate) {
            return false;
        }
        StringBuilder sb = new StringBuilder("(");
        // The other copy was reset later, so this day's hours predate that reset and are dropped.
        if (timeStamp < mInfo.timeStamp) {
            mHourMap.clear();
            this.timeStamp = mInfo.timeStamp;
            ret = true;
            sb.append("TS, ");
        }
        // When this copy's stamp is newer, this block is skipped and none of the other copy's
        // hours are taken. With equal stamps, each hour keeps whichever copy has more steps.
        if (timeStamp == mInfo.timeStamp) {
            sb.append("[");
            for (int i : mInfo.mHourMap.keySet()) {
                final HourInfo srcInfo = mInfo.mHourMap.get(i);
                if (srcInfo == null) {
                    continue;
                }
                final HourInfo dstInfo = mHourMap.get(i);
                if (dstInfo == null) {
                    // The hour is cloned so that later changes to either object do not reach the
                    // other.
                    mHourMap.put(i, srcInfo.clone());
                    ret = true;
                    sb.append("N").append(i).append(",");
                } else if (dstInfo.steps < srcInfo.steps) {
                    ret = true;
                    sb.append("+").append(i).append(",");
                    mHourMap.put(i, srcInfo.clone());
                }
            }
            sb.append("], ");
        }
        // Totals are recomputed only when hours changed, because the weight updates below do not
        // affect them.
        if (ret) {
            initStep();
        }
        // The weight follows the later weight stamp; when the stamps tie, the other copy only
        // fills in a weight of zero.
        if (weightTimeStamp < mInfo.weightTimeStamp) {
            ret = true;
            this.metricWeight = mInfo.metricWeight;
            weightTimeStamp = mInfo.weightTimeStamp;
            sb.append("+TS");
        } else if (weightTimeStamp == mInfo.weightTimeStamp && this.metricWeight == 0f) {
            ret = true;
            this.metricWeight = mInfo.metricWeight;
            sb.append("+W");
        }
        sb.append(")");
        logText1 = sb.toString();
        return ret;
    }

    /**
     * Recomputes every hour with the current weight, for example after setMetricWeight, and then
     * refreshes the totals.
     */
    public void reCalc(Context context) {
        for (int i : mHourMap.keySet()) {
            mHourMap.get(i).reCalc(context, metricWeight);
        }
        initStep();
    }

    public void setAverageSpeed(double speedTotal) {
        this.speedTotal = speedTotal;
    }

    public void setHourStep(Context context, int hourIdx, int steps) {

        HourInfo info = mHourMap.get(hourIdx);
        if (info == null) {
            info = new HourInfo(hourIdx);
            mHourMap.put(hourIdx, info);
        }
        // Time is set to steps * 600 ms, so 1000 steps count as 600 seconds.
        info.setStep(context, steps, steps * 600, metricWeight);
        initStep();

    }

    public void setMetricWeight(float metricWeight, long timeStamp) {
        this.weightTimeStamp = timeStamp;
        this.metricWeight = metricWeight;
    }

    public void setMetricWeight(float metricWeight, boolean forceFake) {
        // forceFake stamps the weight with the current time so that it wins later mergeHour
        // comparisons; otherwise the existing stamp is kept.
        if (forceFake) {
            setMetricWeight(metricWeight, System.currentTimeMillis());
        } else {
            setMetricWeight(metricWeight, weightTimeStamp);
        }
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setTotalCalorie(double caloriesTotal) {
        this.caloriesTotal = caloriesTotal;
    }

    public void setTotalDistance(double distance) {
        this.distanceTotal = distance;
    }

    public void setTotalSeconds(int seconds) {
        this.secondsTotal = seconds;
    }

    public void setTotalSteps(int stepsTotal) {
        this.stepsTotal = stepsTotal;
    }


    /**
     * Builds the blob that parseFromBase64 reads: CRC32 in the first 8 bytes, then one 32-byte
     * record per hour, then the reset and weight markers when they are set. For example, 3 hours
     * plus a reset stamp make 8 + 4 * 32 = 136 bytes.
     */
    public String toBase64String() {
        int size = mHourMap.keySet().size();
        if (timeStamp != 0) {
            size++;
        }
        if (metricWeight > 0) {
            size++;
        }
        int byteSize = size * 32;
        byte[] bytes = new byte[byteSize + 8];
        int position = 0;

        for (int i : mHourMap.keySet()) {
            byte[] itemByte = mHourMap.get(i).toByte();
            if (itemByte != null && itemByte.length == 32) {
                System.arraycopy(itemByte, 0, bytes, 32 * position + 8, 32);
                position++;
            }
        }
        if (timeStamp != 0) {
            byte[] itemByte = new ResetStampInfo(timeStamp).toByte();
            if (itemByte != null && itemByte.length == 32) {
                System.arraycopy(itemByte, 0, bytes, 32 * position + 8, 32);
                position++;
            }
        }
        if (metricWeight > 0) {
            byte[] itemByte = new WeightInfo(metricWeight, weightTimeStamp).toByte();
            if (itemByte != null && itemByte.length == 32) {
                System.arraycopy(itemByte, 0, bytes, 32 * position + 8, 32);
                position++;
            }
        }

        // A record that failed to encode would leave a zeroed slot, so null is returned instead.
        if (position != size) {
            return null;
        }
        Checksum crc32 = new CRC32();
        crc32.update(bytes, 8, byteSize);
        long value = crc32.getValue();
        // wrap starts at position 0, so the checksum lands in the first 8 bytes; the 32-bit CRC
        // value fills the low half of the long.
        ByteBuffer.wrap(bytes).putLong(value);
        return Base64.encodeToString(bytes, 0);
    }

    /**
     * Produces text such as 8:1200,900; for each hour with steps or time, then the reset and
     * weight details, or "empty" when nothing was appended.
     */
    public String toSummaryString() {
        StringBuilder sb = new StringBuilder(192);
        for (int i : mHourMap.keySet()) {
            HourInfo info = mHourMap.get(i);
            if (info.steps == 0 && info.cost_ms == 0) {
                continue;
            }
            sb.append(i).append(":");
            sb.append(info.steps).append(",");
            sb.append((int) (info.cost_ms / 1000)).append(";");
        }
        if (timeStamp != 0) {
            sb.append("reset at ").append(timeStamp);
        }
        if (metricWeight != 0) {
            sb.append(", weight ").append(metricWeight);
        }
        if (weightTimeStamp != 0) {
            sb.append(", update at ").append(weightTimeStamp);
        }
        if (sb.length() == 0) {
            sb.append("empty");
        }

        return sb.toString();
    }
}
