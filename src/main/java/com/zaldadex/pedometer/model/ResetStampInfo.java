/*
 * Records the moment the step count was reset as a marker hour entry with index -10. It is written
 * either to JSON or to a fixed 32-byte record whose version int carries flag 0x100 plus format
 * version 1. StepInfo reads these entries back through HourInfoCodec and writes new ones from its
 * own reset stamp when serialising.
 */
package com.zaldadex.pedometer.model;

import java.nio.ByteBuffer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 纪录重新设置的时间
 */
public class ResetStampInfo extends HourInfo {
    public long stamp;

    private ResetStampInfo() {
        super(-10);
    }

    public ResetStampInfo(long stamp) {
        this();
        this.stamp = stamp;
    }

    public static ResetStampInfo fromJSONObject(JSONObject jsonObject) {
        try {
            int version = jsonObject.getInt("version");
            if ((version & 0x100) == 0) {
                return null;
            }
            // Clearing the flag bit leaves the format version: 0x101 gives 1 and is decoded, while
            // 0x102 gives 2 and returns null.
            switch (version & 0xfffffeff) {
                case 1:
                    int hour = jsonObject.getInt("hour");
                    long stamp = jsonObject.getLong("stamp");
                    final ResetStampInfo info = new ResetStampInfo();
                    info.hourIdx = hour;
                    info.stamp = stamp;
                    return info;
                default:
                    return null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    protected static ResetStampInfo fromByteBuffer(ByteBuffer byteBuffer) {
        try {
            int version = byteBuffer.getInt();
            // The codec has already tested the flag bit, so here only the remaining version has to
            // equal 1.
            if ((version & 0xfffffeff) != 1) {
                return null;
            }
            long stamp;
            int hour = byteBuffer.getInt();
            stamp = byteBuffer.getLong();
            // Skip the four reserved ints so the buffer ends where the next record starts, since 4
            // + 4 + 8 + 16 = 32 bytes.
            int ext = 4;
            while (ext-- > 0) {
                byteBuffer.getInt();
            }

            final ResetStampInfo info = new ResetStampInfo();
            info.hourIdx = hour;
            info.stamp = stamp;
            return info;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public byte[] toByte() {
        try {
            // The layout is a version int, an hour int and a stamp long, then 16 zero bytes,
            // filling exactly the 32 bytes that StepInfo.toBase64String requires.
            ByteBuffer byteBuffer = ByteBuffer.allocate(32);
            byteBuffer.putInt(0x100 | 1);  //version
            byteBuffer.putInt(hourIdx);
            byteBuffer.putLong(stamp);

            //data 16byte
            byteBuffer.putInt(0);  //ext1
            byteBuffer.putInt(0);
            byteBuffer.putInt(0);
            byteBuffer.putInt(0);  //ext4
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
        // Only the marker index produces fields; any other hourIdx yields an empty object, which
        // HourInfoCodec.parseHourInfo turns back into null.
        if (hourIdx == -10) {
            try {
                object.put("hour", hourIdx);
                object.put("version", 0x100 | 1);
                object.put("stamp", stamp);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return object;
    }
}
