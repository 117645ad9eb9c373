/*
 * Drives a BLE GATT client link to one device and exposes it as a blocking request/response
 * channel. connect asks the adapter for a GATT connection. The connection callback stores the GATT
 * and posts CONNECTED so the handler starts service discovery, which picks the write and notify
 * characteristics and enables notifications. transmit splits a request into indexed packets
 * through sendCmd, then waits on a latch until the handler has rebuilt notification packets into
 * fullResp. The packet index and the reassembly state live in static fields shared by every
 * exchange.
 */
package com.dalbevio.noblelpa.ble;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattServer;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dalbevio.noblelpa.utils.ByteUtils;
import com.dalbevio.noblelpa.utils.L;
import com.dalbevio.noblelpa.utils.ShareUtils;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Implements DataTransmission so callers can exchange byte frames without handling GATT objects.
 */
public class BleReference implements DataTransmission {

    private final String TAG = "Ble";

    /**
     * Single instance created by getInstance; getBle returns null until that call has happened.
     */
    private static BleReference ble = null;
    private Context context;
    private BluetoothGattServer bluetoothGattServer;
    private BluetoothManager mBluetoothManager;
    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothGatt bluetoothGatt;
    private BluetoothGattService service;
    private BluetoothDevice device;
    private BluetoothGattCharacteristic characteristicWrite;
    private BluetoothGattCharacteristic characteristicNotify;
    /**
     * Write characteristic chosen during service discovery; every packet goes through it, so
     * sending before discovery finishes throws inside sendCmd, which then returns false.
     */
    private BluetoothGattCharacteristic mCharacteristic;

    private BleCallback bleCallback;
    public static BleReference getBle() {
        return BleReference.ble;
    }

    /**
     * Set to 2 (the value of STATE_CONNECTED) by the connection callback and read through
     * getConnectionState.
     */
    private int connectionState = BluetoothGatt.STATE_DISCONNECTED;

    private BleReference() {
    }

    private BleReference(Context context, BluetoothManager bluetoothManager) {
        this.context = context;
        mBluetoothManager = bluetoothManager;
        mBluetoothAdapter = mBluetoothManager.getAdapter();
    }

    /**
     * Lazily creates the singleton; once it exists, later calls return it and ignore their
     * arguments.
     */
    public static BleReference getInstance(Context context, BluetoothManager bluetoothManager) {
        if (BleReference.ble == null) {
            BleReference.ble = new BleReference(context, bluetoothManager);
        }
        return BleReference.ble;
    }

    /**
     * Returns true once the connection request is issued, not when the link is up; the outcome
     * arrives in onConnectionStateChange. The device is fetched again from the adapter by address
     * and kept for the callbacks; API 23 and up ask for LE transport, and autoConnect is false.
     */
    @SuppressLint({"MissingPermission", "NewApi"})
    public boolean connect(BluetoothDevice deviceRead) {
        try {
            L.d(TAG, "connect: " + deviceRead.getName());
            final BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(deviceRead.getAddress());
            this.device = device;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                device.connectGatt(context, false, bluetoothGattCallback, BluetoothDevice.TRANSPORT_LE);
            } else {
                device.connectGatt(context, false, bluetoothGattCallback);
            }
            return true;
        } catch (Exception e) {
            L.d(TAG, "connect:ex" + L.getExceptionDetail(e));
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Only requests a disconnect; the GATT is closed and cleared later, when the callback reports
     * STATE_DISCONNECTED. Returns true even when no GATT is held.
     */
    @SuppressLint("MissingPermission")
    public boolean disConnect() {
        try {
            if (bluetoothGatt != null) {
                this.bluetoothGatt.disconnect();
            }
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    public int getConnectionState() {
        return this.connectionState;
    }

    /**
     * Message codes for mHandler: DATA carries a notification value, CONNECTED triggers service
     * discovery.
     */
    private static final int DATA = 1;
    private static final int CONNECTED = 2;

    /**
     * Sequence number placed in byte 0 of every packet of one request; static, and advanced once
     * per sendCmd.
     */
    private static byte sendIndex = 0;
    /**
     * Splits the request into chunks of dataLen bytes, each sent as [index, flags|length,
     * chunk...], where flag 0x80 is set on every packet but the last. Returns true unless an
     * exception escapes, even if some writes were refused.
     */
    @SuppressLint("MissingPermission")
    public boolean sendCmd(final byte[] nbNBData) {
        try {
            // Runs synchronously on the calling thread; data is split into indexed packets
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // Keeps the index within 0..0x7E: a value of 0x7F or more left by the last
                    // increment wraps to 0 before use.
                    if (sendIndex >= 0x7F){
                        sendIndex = 0;
                    }
                    // Chunk size depends on the stored hh_ble_check mode: 12 bytes for the
                    // non-general mode, 18 otherwise; that mode also puts a fixed hex prefix and a
                    // length field in front of each packet.
                    String mode = (String) ShareUtils.getParam(context,"hh_ble_check","general");
                  if (mode.equals("unisoc")){
                      dataLen = 12;
                  }else {
                      dataLen = 18;
                  }
                    // Ceiling division. Example: 40 bytes at 18 per chunk gives 2 remainder 4, so
                    // 3 packets; at 12 per chunk it gives 3 remainder 4, so 4 packets.
                    int sendCount;
                    if (nbNBData.length % dataLen == 0) {
                        sendCount = nbNBData.length / dataLen;
                    }else {
                        sendCount = nbNBData.length / dataLen + 1;
                    }

                    int sendByteIndex = 0;
                    for (int i = 0; i < sendCount; i++) {
                        byte[] sendData;
                        // Last packet: its length is the remainder, or a full chunk when the data
                        // divides evenly, and the high bit stays clear to mark the end.
                        if (i == sendCount - 1) {
                            byte packageNum = (byte) 0x00;
                            if (nbNBData.length % dataLen == 0) {
                                sendByteIndex = dataLen;
                            } else {
                                sendByteIndex = nbNBData.length % dataLen;
                            }
                            sendData = new byte[sendByteIndex + 2];
                            System.arraycopy(nbNBData, i * dataLen, sendData, 2, sendByteIndex);
                            // Example: a 4-byte tail gives flags 0x04 and a 6-byte packet.
                            packageNum = (byte) (packageNum | (byte) sendByteIndex);

                            sendData[0] = sendIndex;
                            sendData[1] = packageNum;

                            // Up to three write attempts: an accepted write pauses 20 ms and moves
                            // on, while a refused one pauses 50 ms and retries; after three
                            // refusals the loop goes on to the next packet.
                            for (int r = 0; r < 3; r++) {
                                String sendDataStr = ByteUtils.bytesToHexString(sendData);
                                if (mode.equals("unisoc")){
                                    sendDataStr = "FFBE000000"+ByteUtils.getLcNoBer(sendData.length)+sendDataStr;
                                }
                                L.d("P"+i+":"+sendDataStr);
                                mCharacteristic.setValue(ByteUtils.hexStringToBytes(sendDataStr));
                                if (bluetoothGatt.writeCharacteristic(mCharacteristic)) {
                                    // Nothing counts this fresh latch down, so await simply sleeps
                                    // for the full timeout.
                                    CountDownLatch doneSignal = new CountDownLatch(1);
                                    try {
                                        doneSignal.await(20, TimeUnit.MILLISECONDS);
                                    } catch (InterruptedException e){
                                        e.printStackTrace();
                                    }
                                    break;
                                } else {
                                    CountDownLatch doneSignal = new CountDownLatch(1);
                                    try {
                                        doneSignal.await(50, TimeUnit.MILLISECONDS);
                                    } catch (InterruptedException e){
                                        e.printStackTrace();
                                    }
                                }
                            }

                        } else {
                            // Non-final packet: 0x80 marks that more packets follow, ORed with the
                            // full chunk length, e.g. 0x80|18 = 0x92.
                            byte packageNum = (byte) 0x80;
                            sendByteIndex = dataLen;
                            packageNum = (byte) (packageNum | (byte) dataLen);
                            sendData = new byte[sendByteIndex + 2];
                            System.arraycopy(nbNBData, i * dataLen, sendData, 2, dataLen);
                            sendData[0] = sendIndex;
                            sendData[1] = packageNum;

                            for (int r = 0; r < 3; r++) {
                                String sendDataStr = ByteUtils.bytesToHexString(sendData);
                                if (mode.equals("unisoc")){
                                    sendDataStr = "FFBE000000"+ByteUtils.getLcNoBer(sendData.length)+sendDataStr;
                                }
                                L.d("P"+i+":"+sendDataStr);
                                mCharacteristic.setValue(ByteUtils.hexStringToBytes(sendDataStr));
                                if (bluetoothGatt.writeCharacteristic(mCharacteristic)) {
                                    CountDownLatch doneSignal = new CountDownLatch(1);
                                    try {
                                        doneSignal.await(20, TimeUnit.MILLISECONDS);
                                    } catch (InterruptedException e){
                                        e.printStackTrace();
                                    }
                                    break;
                                } else {
                                    CountDownLatch doneSignal = new CountDownLatch(1);
                                    try {
                                        doneSignal.await(50, TimeUnit.MILLISECONDS);
                                    } catch (InterruptedException e){
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }

                    }
                    // Advanced only after all packets are sent, so every packet of one request
                    // carries the same index.
                    ++sendIndex;
                }
            });
            thread.run();
            return true;
        } catch (Exception e) {
            L.d(TAG, "sendCmd: 异常");
            L.d(TAG, "sendCmd: 异常"+L.getExceptionDetail(e));
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Pushes a string value to the stored device through the GATT server's notify characteristic
     * as a notification, with no confirmation requested; any exception yields false.
     */
    @SuppressLint("MissingPermission")
    public boolean sendResp(String nbReq) {
        try {
            characteristicNotify.setValue(nbReq);
            bluetoothGattServer.notifyCharacteristicChanged(device, characteristicNotify, false);
            return true;
        } catch (Exception e) {
            return false;
        }

    }

    /**
     * Built without a Looper, so it uses the Looper of the thread that constructs the instance;
     * GATT callbacks are routed here so that reassembly and discovery run on that thread.
     */
    private final Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == DATA) {
                Bundle bundle = msg.getData();
                // 获取结果
                final byte[] dataBytesRaw = bundle.getByteArray("data");
                if (dataBytesRaw == null) return false;
                String dataBytesRawStr = ByteUtils.bytesToHexString(dataBytesRaw);
                L.d("dataBytes:"+dataBytesRawStr);

                byte[] dataBytes = dataBytesRaw;

                // Strip the 6-byte "0000BEFF" wrapper header
                if (dataBytesRawStr.startsWith("0000BEFF")){
                    // Guards the cut of the first 12 hex characters below.
                    if (dataBytesRawStr.length() < 12) return false;
                    String output= dataBytesRawStr.substring(12);
                    L.d("dataBytes:"+ output);
                    dataBytes = ByteUtils.hexStringToBytes(output);
                }

                // Each packet needs at least the index and flags bytes; shorter input is dropped.
                if (dataBytes == null || dataBytes.length < 2) return false;

                byte reqIndex = dataBytes[0];

                // A new index means a new response, so partial data from an earlier index is
                // discarded; lastIndex starts at -1, so the first packet always resets.
                if (lastIndex != reqIndex)
                {
                    receivedData = "";
                    lastIndex = reqIndex;
                }

                // Bytes after the two header bytes are appended as hex, so a response is rebuilt
                // as one hex string across packets.
                byte[] payload = new byte[dataBytes.length - 2];
                System.arraycopy(dataBytes, 2, payload, 0, dataBytes.length - 2);
                String payloadStr = ByteUtils.bytesToHexString(payload);
                receivedData += payloadStr;
                // High bit clear marks the last packet of a response
                if((dataBytes[1]&0x80) == 0) {
                    // Publishes the complete response and releases the current wait in transmit
                    // early; clearing mCountL keeps a later packet from touching that latch.
                    fullResp = receivedData;
                    receivedData = "";
                    isTimeOut = true;
                    if (mCountL != null && mCountL.getCount() > 0){
                        mCountL.countDown();
                        mCountL = null;
                    }
                }else{
                    // While more packets are expected, transmit sees no partial response.
                    fullResp = null;
                }
            }
            // Discovery is started here, after the connection callback has posted CONNECTED.
            if (msg.what == CONNECTED) {
                if (bluetoothGatt != null) {
                    bluetoothGatt.discoverServices();
                }
            }
            return false;
        }
    });

    public void setBleCallback(BleCallback bleCallback) {
        this.bleCallback = bleCallback;
    }


    /**
     * Blocking exchange: sends the request, then waits up to 20 rounds of 500 ms (10 s in all) for
     * the handler to publish fullResp. Returns the response bytes; returns the FFFF bytes for
     * empty input, a failed send or no reply; returns null if an exception escapes.
     */
    @Override
    public byte[] transmit(byte[] reqBuffer){//获取返回的消息
        try {
            L.d("T~SEND:"+ByteUtils.bytesToHexString(reqBuffer));
            if (reqBuffer == null || reqBuffer.length == 0 || !sendCmd(reqBuffer)){
                return ByteUtils.hexStringToBytes("FFFF");
            }
            int count = 0;
            while (count < 20){
                // A new latch each round, stored where the handler can count it down, so a
                // finished response ends the wait before the 500 ms pass.
                mCountL = new CountDownLatch(1);
                mCountL.await(500, TimeUnit.MILLISECONDS);
                if (fullResp != null) {
                    break;
                }
                count++;
            }
            String resultResp = fullResp;
            if (resultResp == null) {
                return ByteUtils.hexStringToBytes("FFFF");
            }

            // Cleared after reading so the next exchange waits for its own response.
            fullResp = null;
            isTimeOut = false;
            L.d("T~RESP:"+resultResp);
            return ByteUtils.hexStringToBytes(resultResp);
        } catch (Exception e) {
            L.d(TAG, "transceive: 异常");
            L.d(TAG, "transceive: 异常"+L.getExceptionDetail(e));
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Receives STATE_DISCONNECTED when the link drops, and STATE_CONNECTED only after service
     * discovery has set up the characteristics.
     */
    public interface BleCallback {

        void OnBleConnectionChanged(BluetoothDevice device, int connectState);

    }

    private CountDownLatch mCountL = null;

    private final BluetoothGattCallback bluetoothGattCallback = new BluetoothGattCallback() {
        // Wraps the notified value in a Bundle and posts it to mHandler as DATA, so reassembly
        // runs on the handler's thread.
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            super.onCharacteristicChanged(gatt, characteristic);
            byte[] dataBytes = characteristic.getValue();
            Bundle bundle = new Bundle();
            bundle.putByteArray("data", dataBytes);
            Message message = new Message();
            message.what = DATA;
            message.setData(bundle);
            mHandler.sendMessage(message);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicRead(gatt, characteristic, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicWrite(gatt, characteristic, status);
        }

        @SuppressLint("MissingPermission")
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            String.format("1.onConnectionStateChange：device name = %s, address = %s", device.getName(), device.getAddress());
            String.format("1.onConnectionStateChange：status = %s, newState =%s ", status, newState);
            // On connect, the GATT handle is kept for writes and discovery, and discovery is
            // handed to mHandler through CONNECTED.
            if (newState == BluetoothGatt.STATE_CONNECTED) {
                connectionState = 2;
                bluetoothGatt = gatt;
                mHandler.sendEmptyMessage(CONNECTED);
            }
            // Tells the callback before closing, then closes and clears the stored handle; reusing
            // the link needs a new connect.
            if (newState == BluetoothGatt.STATE_DISCONNECTED) {
                L.d("BluetoothGatt.STATE_DISCONNECTED");
                bleCallback.OnBleConnectionChanged(device, newState);
                if (bluetoothGatt != null) {
                    bluetoothGatt.close();
                    bluetoothGatt = null;
                }
            }
            // Closes the handle passed to this callback when status is 133, whatever newState is.
            if(status==133){
                try{
                    gatt.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorRead(gatt, descriptor, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorWrite(gatt, descriptor, status);
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            super.onMtuChanged(gatt, mtu, status);
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
            super.onReadRemoteRssi(gatt, rssi, status);
        }

        @Override
        public void onReliableWriteCompleted(BluetoothGatt gatt, int status) {
            super.onReliableWriteCompleted(gatt, status);
        }

        // Resolves the service, write and notify UUIDs from BLEConfig, using its defaults when a
        // stored value is null or empty, and writes the resolved characteristic UUIDs back into
        // BLEConfig's static fields. In the matching service it selects the write characteristic
        // with no-response writes, enables notifications and writes the enable value to each
        // descriptor of the notify characteristic, then reports STATE_CONNECTED.
        @SuppressLint("MissingPermission")
        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            List<BluetoothGattService> services = gatt.getServices();

            String serviceStr = BLEConfig.getInstance().getServiceUUID(context);
            String writeStr = "";
            String notifyStr = "";
            if (serviceStr == null || serviceStr.equals("")) {
                serviceStr = BLEConfig.UUID_SERVICE.toString();
            }
            writeStr = BLEConfig.getInstance().getWriteUUID(context);
            BLEConfig.UUID_CHARWRITE = UUID.fromString(writeStr == null || writeStr.equals("") ?
                            BLEConfig.UUID_CHARWRITE.toString() : writeStr);

            notifyStr = BLEConfig.getInstance().getNotifyUUID(context);
            BLEConfig.UUID_CHARNOTIFY = UUID.fromString(notifyStr == null || notifyStr.equals("") ?
                    BLEConfig.UUID_CHARNOTIFY.toString() : notifyStr);


            for (BluetoothGattService service : services) {
                // Compared as strings, so a stored service UUID must match the UUID.toString()
                // form exactly, lowercase included.
                if (service.getUuid().toString().equals(serviceStr)) {
                    BleReference.this.service = service;
                    mCharacteristic = service.getCharacteristic(BLEConfig.UUID_CHARWRITE);
                    mCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
                    characteristicNotify = service.getCharacteristic(BLEConfig.UUID_CHARNOTIFY);

                    boolean result = bluetoothGatt.setCharacteristicNotification(characteristicNotify, true);
                    if (result) {
                        List<BluetoothGattDescriptor> list = characteristicNotify.getDescriptors();
                        for (BluetoothGattDescriptor descriptor : list) {
                            boolean setValue = descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                            if (setValue) {
                                bluetoothGatt.writeDescriptor(descriptor);
                                String s = descriptor.getUuid().toString();
                            }
                        }
                    }
                    if (bleCallback != null) {
                        bleCallback.OnBleConnectionChanged(device, BluetoothGatt.STATE_CONNECTED);
                    }
                    return;
                }
            }
            // If no service matched and no write characteristic remains from an earlier discovery,
            // the link is dropped.
            if (mCharacteristic == null) {
                disConnect();
            }
        }
    };

    /**
     * Latest complete response as hex, written by the handler and taken by transmit; static, so
     * every instance shares it.
     */
    private static String fullResp;
    private final boolean isReceiving = true;
    /**
     * Chunk size, set again from the stored mode at the start of each sendCmd.
     */
    private int dataLen = 18;

    /**
     * Index of the response being rebuilt; -1 means none yet.
     */
    private static int lastIndex = -1;
    private boolean isTimeOut = false;
    /**
     * Hex gathered so far for the response with index lastIndex.
     */
    private static String receivedData = "";

    private final Handler  delayHandler = new Handler();
    private final Runnable runnable      = new Runnable() {
        @Override
        public void run() {
            isTimeOut = true;
        }
    };
}
