/*
 * Stores a body weight and the time it was set as a marker hour entry with index -11. This lets
 * StepInfo carry the weight in the same JSON list or 32-byte record stream as ordinary hours. The
 * version int carries flag 0x200 plus format version 1, which is the version the writers emit and
 * the only one the readers accept.
 */
package com.zaldadex.pedometer.model;

import java.nio.ByteBuffer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 保存哪个时间点的体重
 */
public class WeightInfo extends HourInfo {
    /**
     * Time the weight was set, which StepInfo.mergeHour compares when choosing between two
     * weights.
     */
    public long stamp;
    public float weight;

    private WeightInfo() {
        super(-11);
    }

    public WeightInfo(float weight, long stamp) {
        this();
        this.stamp = stamp;
        this.weight = weight;
    }

    public static WeightInfo fromJSONObject(JSONObject jsonObject) {
        try {
            int version = jsonObject.getInt("version");
            if ((version & 0x200) == 0) {
                return null;
            }
            // Masking off the flag gives the format version: 0x201 yields 1 and is decoded, while
            // anything else returns null.
            switch (version & 0xfffffdff) {
                case 1:
                    int hour = jsonObject.getInt("hour");
                    long stamp = jsonObject.getLong("stamp");
                    // The value is read as a double and narrowed to float to match the field.
                    double weight = jsonObject.getDouble("weight");
                    final WeightInfo info = new WeightInfo();
                    info.hourIdx = hour;
                    info.stamp = stamp;
                    info.weight = (float) weight;
                    return info;
                default:
                    return null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    protected static WeightInfo fromByteBuffer(ByteBuffer byteBuffer) {
        try {
            int version;
            long stamp;
            float weight;
            int hour;
            version = byteBuffer.getInt();
            // The codec has already tested flag 0x200; here only the remaining version has to
            // equal 1.
            if ((version & 0xfffffdff) != 1) {
                return null;
            }

            hour = byteBuffer.getInt();
            stamp = byteBuffer.getLong();
            weight = byteBuffer.getFloat();

            // 4 + 4 + 8 + 4 bytes have been read so far, and three reserved ints make up the
            // remaining 12, so the next record starts on a 32-byte boundary.
            int ext = 3;
            while (ext-- > 0) {
                byteBuffer.getInt();
            }
            final WeightInfo info = new WeightInfo();
            info.hourIdx = hour;
            info.stamp = stamp;
            info.weight = weight;
            return info;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public byte[] toByte() {
        try {
            // The layout is a version int, an hour int, a stamp long and a weight float, then 12
            // zero bytes, filling exactly 32 bytes.
            ByteBuffer byteBuffer = ByteBuffer.allocate(32);
            byteBuffer.putInt(0x200 | 1);  //version
            byteBuffer.putInt(hourIdx);
            byteBuffer.putLong(stamp);
            byteBuffer.putFloat(weight);

            //data 12byte
            byteBuffer.putInt(0);  //ext1
            byteBuffer.putInt(0);
            byteBuffer.putInt(0);  //ext3
            return byteBuffer.array();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public JSONObject toJSONObject() {
        //增加hour为负数用以标识版本信息
        JSONObject object = new JSONObject();
        // Any index other than -11 yields an empty object, which HourInfoCodec.parseHourInfo reads
        // back as null because the hour key is missing.
        if (hourIdx == -11) {
            try {
                object.put("hour", hourIdx);
                object.put("version", 0x200 | 1);
                object.put("stamp", stamp);
                object.put("weight", weight);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return object;
    }
}
