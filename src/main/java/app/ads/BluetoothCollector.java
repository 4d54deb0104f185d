/*
 * Supplies ad request parameters that describe currently connected Bluetooth devices. collect goes
 * on only if the reflective isConnected lookup succeeded, the BLUETOOTH permission is held, and
 * the default adapter exists and is on. getConnectedDeviceNames then keeps the bonded devices that
 * are connected and whose class is outside DEVICE_CLASSES. Their Base64-encoded names are joined
 * into the "bdn" parameter, which is left out when no names are found.
 */
package app.ads;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.ads.core.AdRequest;

public final class BluetoothCollector extends ParamsProvider {


  public Method isConnectedMethod;

  /**
   * If the reflective lookup throws, the field stays null and collect returns an empty map.
   */
  public BluetoothCollector() {
    try {
      this.isConnectedMethod = BluetoothDevice.class.getMethod("isConnected");
    } catch (Throwable unused) {
    }
  }

  public static List getConnectedDeviceNames(BluetoothAdapter bluetoothAdapter, Method method) {
    ArrayList arrayList = new ArrayList();
    try {
      // Any exception, including a failed reflective invoke, ends the scan and returns the names
      // gathered so far.
      for (BluetoothDevice bluetoothDevice : bluetoothAdapter.getBondedDevices()) {
        // Only connected devices whose class is not in DEVICE_CLASSES are reported.
        if (Arrays.binarySearch(DEVICE_CLASSES, bluetoothDevice.getBluetoothClass().getDeviceClass()) < 0 && ((Boolean) method.invoke(bluetoothDevice, new Object[0])).booleanValue()) {
          String name = bluetoothDevice.getName();
          if (!TextUtils.isEmpty(name)) {
            // Flag 2 is Base64.NO_WRAP, so each encoded name has no line breaks or trailing
            // newline.
            arrayList.add(new String(Base64.encode(name.getBytes(), 2), "UTF-8"));
          }
        }
      }
    } catch (Throwable unused) {
    }
    return arrayList;
  }

  /**
   * Arrays.binarySearch in getConnectedDeviceNames gives correct answers only if this array is in
   * ascending order.
   */
  public static final int[] DEVICE_CLASSES = ArrayUtils.sorted(260, 272, 268, 276, 516, 520, 532, 528, 524, 512, 264, 256, 280);


  public Map collect(AdRequest request, Context context) {
    HashMap hashMap = new HashMap();
    if (this.isConnectedMethod != null && ParamsProvider.hasPermission("android.permission.BLUETOOTH", context)) {
      BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
      if (defaultAdapter != null && defaultAdapter.isEnabled()) {
        List<String> connectedDeviceNames = getConnectedDeviceNames(defaultAdapter, this.isConnectedMethod);
        if (!connectedDeviceNames.isEmpty()) {
          hashMap.put("bdn", ArrayUtils.join(connectedDeviceNames));
        }
      }
    }
    return hashMap;
  }
}
