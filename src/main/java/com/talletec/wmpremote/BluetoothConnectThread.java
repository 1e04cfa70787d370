package com.talletec.wmpremote;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.util.Log;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.UUID;

/**
 * Opens an outgoing RFCOMM socket to the given address and hands it to Processings once connected.
 */
public class BluetoothConnectThread extends Thread {
	final Processings processings;
	private final BluetoothSocket socket;
	private final BluetoothDevice device;

	public BluetoothConnectThread(Processings processings, String address) {
		this.processings = processings;
		BluetoothDevice tempDevice = null; // tempDevice is temporary device used
											// by "this.device".
		try {
			// "address" is the address of the device to connect to.
			tempDevice = Processings.bluetoothAdapter.getRemoteDevice(address);
		} catch (final Exception e) {
			Log.e("com.example.", address, e);
		}

		device = tempDevice;
		BluetoothSocket tmpSocket = null;

		// The service-record socket is replaced by one made through reflection on channel 1. If
		// the device lookup failed, device is null and this path reports "Error in UUID".
		try {
			// Get socket to connect with device.
			tmpSocket = device.createRfcommSocketToServiceRecord(UUID
					.fromString(Processings.uuidInsecure));
			Method m = device.getClass().getMethod("createRfcommSocket",
					new Class[] { int.class });
			tmpSocket = (BluetoothSocket) m.invoke(device, 1);

		} catch (final Exception e1) {
			Log.e("com.example.", e1.getMessage(), e1);
			processings.showInfo("Error in UUID");
		}

		// socket can be null here. run() then ends in its generic catch, which only logs.
		socket = tmpSocket;
	}

	public void cancel() {
		try {
			socket.close();
			// Close socket if this thread being cancelled.
		} catch (IOException e) {
		}
	}

	@Override
	public void run() {
		// Cancel discover because socket connection will slower then discover.
		Processings.bluetoothAdapter.cancelDiscovery();

		try {
			// connect() blocks until it connects or fails. On failure the user is told and the
			// socket is closed.
			socket.connect();
			processings.startConnection(socket);
		} catch (IOException e) {
			try {
				processings.showInfo("Error in connecting");
				Log.e("com.example", e.getMessage(), e);

				socket.close();
				// Close socket if got any exception from try to connect.
			} catch (IOException e2) {
				Log.e("com.example", e2.getMessage(), e);
			}
		}

		catch (final Exception e1) {
			Log.e("com.example.", "connecthread", e1);

		}
	}
}
