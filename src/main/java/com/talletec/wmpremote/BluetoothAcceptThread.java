package com.talletec.wmpremote;

import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.IOException;
import java.util.UUID;

/**
 * Waits for one incoming RFCOMM connection, stores the peer's address and name, hands the socket
 * to Processings, then closes the listener.
 */
class BluetoothAcceptThread extends Thread {
	final Processings processings;
	private final BluetoothServerSocket serverSocket;

	public BluetoothAcceptThread(Processings processings) {
		this.processings = processings;
		BluetoothServerSocket temp = null;
		// If listening fails, serverSocket stays null. run() then fails at accept and ends in the
		// error dialog.
		try {
			temp = Processings.bluetoothAdapter.listenUsingRfcommWithServiceRecord(
					"BluesConnect", UUID.fromString(Processings.uuidSecure));
		} catch (final Exception e) {
			try {
				Thread.sleep(200);
			} catch (Exception e1) {
				Log.e("com.example.", "Error Accept", e1);
			}
			Log.e("com.example.", "Error Accept", e);
		}
		serverSocket = temp;
	}

	public void cancel() {
		try {
			// Null when listening failed in the constructor.
			if (serverSocket != null)
				serverSocket.close();
		} catch (IOException e) {
		}
	}

	@Override
	public void run() {
		BluetoothSocket socket = null;

		try {

			// Wait(block) until this application receive connect request.
			// Application will wait here if it does not receive any connect.
			try {
				// accept() blocks. Calling cancel() closes the listener, making accept throw
				// IOException and ending the thread quietly.
				while ((socket = serverSocket.accept()) == null)
					;
			} catch (IOException e) {
				Log.e("com.example", "error accept", e);
				return;
			}

			// Store retrieved device info.
			final SharedPreferences.Editor sharedPrefsEditor = processings.getSharedPreferences(
					"MyPrefs_BlueConnect24_MacAddress", Context.MODE_PRIVATE).edit();
			sharedPrefsEditor.putString("LastMAC", socket.getRemoteDevice()
					.getAddress());
			sharedPrefsEditor.putString("LastName", socket.getRemoteDevice()
					.getName());
			sharedPrefsEditor.commit();
			// Do some stuff with socket to make an connection.
			processings.startConnection(socket);

		} catch (final Exception e2) {
			// Nothing was handed off, so the listener and the accepted socket are closed here.
			cancel();
			try {
				if (socket != null)
					socket.close();
			} catch (IOException e) {
			}
			processings.showDialog("Error",
					"Socket");
			return;
		}

		// Reached only after a successful hand-off, so each listener serves a single connection.
		try {
			// Close not used listener socket.
			serverSocket.close();
		} catch (final IOException e3) {
		} catch (final Exception e) {

		}
	}
}
