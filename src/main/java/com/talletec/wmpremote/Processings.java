/*
 * Runs as a bound service that owns the Bluetooth link to the PC and relays what arrives to the
 * app's screens. Bound activities get the binder of serviceMessenger. Outgoing messages go to
 * per-kind lists of client Messengers through the broadcast methods. startListening or startClient
 * start the accept or connect thread, and startConnection starts the reader thread on the
 * resulting socket. Incoming bundles are routed through handleCommand by their "command" string.
 * Connection state, the current layout id and the threads sit in static fields that other classes
 * read. resetConnection tears all of this down and stops the service.
 */
package com.talletec.wmpremote;

import android.app.AlertDialog;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.ClipboardManager;
import android.util.Log;
import android.util.Xml;
import android.widget.Toast;

import com.talletec.wmperemote.R;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

public class Processings extends Service {
	/**
	 * handleCommand compares the PC's reported "version" double against this: 2.5 > 2 opens the
	 * update dialog, while 2.0 or 1.5 does nothing.
	 */
	public static int protocolVersion = 2;
	public static int connectedMenuId = R.menu.menu_connected;
	public static int screenLayoutId = R.layout.activity_blue_connect;
	public static String uuidSecure = "07c6fcbf-5b38-4a49-b3cb-dedc12101fe6";
	public static String uuidInsecure = "50d6552c-996d-45bb-9876-b6092ecce88a";
	public static BluetoothAdapter bluetoothAdapter = BluetoothAdapter
			.getDefaultAdapter();
	/**
	 * Static so other classes can reach the running threads; resetConnection cancels them and sets
	 * them back to null.
	 */
	public static BluetoothConnectThread clientThread;
	public static BluetoothReaderThread connectionThread;
	public BluetoothAcceptThread listenerThread;
	/**
	 * Set true only in startConnection; onDestroy shuts down the reader thread only when this is
	 * true.
	 */
	public static boolean connected = false;

	public static boolean paused = false;
	public static XmlSerializer xmlSerializer = Xml.newSerializer();

	final public int connectionId = 111;
	private byte[] keyBytes = new byte[20];

	/**
	 * Each handler gets this service. showDialog, postBundle and showInfo queue their messages
	 * here instead of acting directly on the caller's thread.
	 */
	Handler relayHandler = new ProcessingsMessageHandler(this);
	Handler dialogHandler = new ProcessingsStatusHandler(this);
	Handler connectHandler = new ProcessingsConnectHandler(this);
	/**
	 * Each list holds Messenger objects for one kind of screen. The matching broadcast method
	 * drops an entry as soon as sending to it throws RemoteException.
	 */
	ArrayList iconClients = new ArrayList();
	ArrayList wmpClients = new ArrayList();
	ArrayList libClients = new ArrayList();
	ArrayList libMenuClients = new ArrayList();
	ArrayList menuClients = new ArrayList();
	ArrayList dialogClients = new ArrayList();
	int clientCount = 0;
	final Messenger serviceMessenger = new Messenger(
			new ProcessingsClientHandler(this));

	Handler bundleHandler = new ProcessingsDataHandler(this);
	Handler infoHandler = new ProcessingsErrorHandler(this);
	boolean ready = false;
	static String lastTitle;

	public static String currentTask;

	private void broadcastDialogMessage(Message msg) {
		// Walking from the end lets remove(i) drop a dead client without shifting entries that
		// have not been visited yet; the other broadcast methods loop the same way.
		for (int i = dialogClients.size() - 1; i >= 0; i--) {
			try {
				((Messenger) dialogClients.get(i)).send(msg);
			} catch (RemoteException e) {
				dialogClients.remove(i);
			}
		}
	}

	private static boolean serviceRunning = false;

	public static boolean isConnected() {
		return connected;
	}

	private void broadcastWmpMessage(Message msg) {
		for (int i = wmpClients.size() - 1; i >= 0; i--) {
			try {
				((Messenger) wmpClients.get(i)).send(msg);
			} catch (RemoteException e) {
				wmpClients.remove(i);
			}
		}
	}

	private void broadcastLibMessage(Message msg) {
		for (int i = libClients.size() - 1; i >= 0; i--) {
			try {
				// Each client gets its own copy, since one Message can be queued only once.
				((Messenger) libClients.get(i)).send(Message.obtain(msg));
			} catch (RemoteException e) {
				libClients.remove(i);
			}
		}
	}

	private void broadcastMenuMessage(Message msg) {

		for (int i = menuClients.size() - 1; i >= 0; i--) {

			try {

				((Messenger) menuClients.get(i)).send(Message.obtain(msg));

			} catch (RemoteException e) {

				menuClients.remove(i);

			}
		}

	}

	private void broadcastLibMenuMessage(Message msg) {

		for (int i = libMenuClients.size() - 1; i >= 0; i--) {
			try {
				((Messenger) libMenuClients.get(i)).send(msg);
			} catch (RemoteException e) {
				libMenuClients.remove(i);
			}
		}
	}

	private void broadcastIconMessage(Message msg) {
		for (int i = iconClients.size() - 1; i >= 0; i--) {
			try {
				((Messenger) iconClients.get(i)).send(msg);
			} catch (RemoteException e) {
				iconClients.remove(i);
			}
		}
	}

	public static boolean isServiceRunning() {
		return serviceRunning;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return serviceMessenger.getBinder();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		serviceRunning = true;
	}

	/**
	 * Takes the socket produced by the accept or connect thread. connected is set before the
	 * reader starts, so a later onDestroy will try to shut that reader down.
	 */
	void startConnection(BluetoothSocket mmSocket) {
		try {
			connected = true;
			connectionThread = new BluetoothReaderThread(this, mmSocket);
			connectionThread.start();
		} catch (Exception e) {
			Log.e("com.talletec.", "errorinmanngcon", e);
		}
	}

	/**
	 * Queues the bundle on bundleHandler with what 0, so it is processed on that handler's thread
	 * rather than on the calling reader thread.
	 */
	void postBundle(Bundle bundle) {
		try {
			Message msg = new Message();
			msg.setData(bundle);
			msg.what = 0;
			bundleHandler.sendMessage(msg);
		} catch (Exception e) {
			Log.e("com.talletec.", e.getMessage(), e);
		}
	}

	/**
	 * Opens an outgoing connection to deviceAddress on its own thread, as opposed to
	 * startListening, which waits for an incoming one.
	 */
	public void startClient(String deviceAddress) {
		try {
			clientThread = new BluetoothConnectThread(this, deviceAddress);
			clientThread.start();
		} catch (Exception e) {
			Log.e("com.talletec.", e.getMessage(), e);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		serviceRunning = false;
		// Each shutdown step has its own try, so a failure stopping the reader cannot skip
		// cancelling the listener. If startListening never ran, listenerThread is null and the
		// resulting exception is swallowed.
		try {
			if (connected) {
				connectionThread.shutdown();
			}
		} catch (Exception e) {
		}
		try {
			if (listenerThread.isAlive()) {
				listenerThread.cancel();
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onStart(Intent intent, int startId) {

	}

	/**
	 * Local counterpart of sendDialog. It goes to dialogHandler with what 0, not to bound dialog
	 * clients.
	 */
	void showDialog(String title, String msg) {
		Message dialogMsg = new Message();
		Bundle dialogBundle = new Bundle();
		dialogBundle.putString("title", title);
		dialogBundle.putString("message", msg);
		dialogMsg.setData(dialogBundle);
		dialogMsg.what = 0;
		dialogHandler.sendMessage(dialogMsg);
	}

	/**
	 * Serializes the list into a private app file named by key, which loadList reads back. Write
	 * errors are only printed.
	 */
	void saveList(String key, List bookMarks) {
		try (FileOutputStream fos = openFileOutput(key, MODE_PRIVATE)) {
			ObjectOutputStream oos = new ObjectOutputStream(fos);
			oos.writeObject(bookMarks);
			oos.flush();
			oos.close();
		} catch (IOException e) {
			System.err.println(key + ":" + e.getMessage());

		}
	}

	/**
	 * Acts only while the layout is still the initial connect screen, and switching it to waiting
	 * first makes a repeated call a no-op. For example, the first call broadcasts the waiting id
	 * (what 110) and starts one accept thread, and a second call does nothing until
	 * resetConnection restores activity_blue_connect.
	 */
	void startListening() {
		try {
			xmlSerializer = Xml.newSerializer();
			bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
			if (screenLayoutId == R.layout.activity_blue_connect) {
				screenLayoutId = R.layout.waiting;
				sendConnectionId();
				listenerThread = new BluetoothAcceptThread(this);
				listenerThread.start();
			}
		} catch (Exception e) {
			Log.e("com.talletec", e.getMessage(), e);
		}
	}

	/**
	 * A bundle without "command", or with an unknown command, is ignored. Each branch compares the
	 * trimmed command case-insensitively, except the last two, which are not trimmed.
	 */
	void handleCommand(Bundle temBundle) {
		if (temBundle.getString("command") != null) {
			if (temBundle.getString("command").trim().toLowerCase()
					.equals("setclipboard")) {
				ClipboardManager cm = (ClipboardManager) BlueConnect.appContext
						.getSystemService(Context.CLIPBOARD_SERVICE);
				cm.setText(temBundle.getString("clipboardtext"));
				Toast.makeText(BlueConnect.appContext,
						"Some text has been copied.", Toast.LENGTH_SHORT)
						.show();
			} else if (temBundle.getString("command").trim().toLowerCase()
					.equals("seticoncr")) {
				Message msg = new Message();
				msg.what = 118;
				msg.setData(temBundle);
				broadcastIconMessage(msg);
			} else if (temBundle.getString("command").trim()
					.equalsIgnoreCase("wmpl")) {
				// The "work" key picks the sub-command: wmpstat is sent to player clients as 119,
				// wmpnpl as 123, and any other value is dropped.
				if (temBundle.getString("work").equalsIgnoreCase("wmpstat")) {
					Message msg = new Message();
					msg.what = 119;
					msg.setData(temBundle);
					broadcastWmpMessage(msg);
				} else if (temBundle.getString("work").equalsIgnoreCase(
						"wmpnpl")) {
					Message msg = new Message();
					msg.what = 123;
					msg.setData(temBundle);
					broadcastWmpMessage(msg);
				}
			} else if (temBundle.getString("command").trim()
					.equalsIgnoreCase("assign")) {
				// Replaces one entry of the list stored under "pref" and saves it back. For
				// example, pref "k", index "2" and datavalue "Play" set element 2 to "Play". If
				// the file is missing, loadList returns an empty list, so set throws
				// IndexOutOfBoundsException for any index.
				String key = temBundle.getString("pref");
				String label = temBundle.getString("datavalue");
				int index = Integer.parseInt(temBundle.getString("index"));
				List list = loadList(key);
				list.set(index, label);
				saveList(key, list);
				showInfo("Some command added. Reopen to continue.");
			} else if (temBundle.getString("command").trim()
					.equalsIgnoreCase("version")) {
				// The version and wmpversion branches behave identically; only a PC version above
				// protocolVersion reacts.
				if (temBundle.getDouble("version") > protocolVersion) {
					handleVersionMismatch();
				}
			} else if (temBundle.getString("command").trim()
					.equalsIgnoreCase("wmpversion")) {
				if (temBundle.getDouble("version") > protocolVersion) {
					handleVersionMismatch();
				}
			} else if (temBundle.getString("command").equalsIgnoreCase(
					"wmplib")) {
				// Library data goes to the list screens, lib clients (16) and sub-list menu clients
				// (21), under what 122. wmplmenu below reuses 122 and reaches the library screen's
				// lib-menu clients (19).
				Message msg = new Message();
				msg.what = 122;
				msg.setData(temBundle);
				broadcastLibMessage(msg);
				broadcastMenuMessage(msg);
			} else if (temBundle.getString("command").equalsIgnoreCase(
					"wmplmenu")) {
				Message msg = new Message();
				msg.what = 122;
				msg.setData(temBundle);
				broadcastLibMenuMessage(msg);
			}
		}
	}

	/**
	 * No what is set, so the message reaches infoHandler with the default 0.
	 */
	void showInfo(String msg) {
		Message dialogMsg = new Message();
		Bundle dialogBundle = new Bundle();
		dialogBundle.putString("message", msg);
		dialogMsg.setData(dialogBundle);
		infoHandler.sendMessage(dialogMsg);
	}

	void sendDialog(String title, String msg) {
		try {
			Message dialogMsg = new Message();
			Bundle dialogBundle = new Bundle();
			dialogBundle.putString("title", title);
			dialogBundle.putString("message", msg);
			dialogMsg.setData(dialogBundle);
			dialogMsg.what = 112;
			broadcastDialogMessage(dialogMsg);
		} catch (Exception e) {
			Log.e("com.talletec", "dialogerr" + e.getMessage());
		}
	}

	/**
	 * screenLayoutId is updated before the current BlueConnect instance is finished and a new one
	 * started. FLAG_ACTIVITY_NEW_TASK is required because startActivity is called from a Service
	 * context.
	 */
	void openConnectedScreen() {
		try {
			screenLayoutId = R.layout.connected;
			BlueConnect.activityInstance.finish();
			Intent nxtActIntent = new Intent(getBaseContext(),
					BlueConnect.class);
			nxtActIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(nxtActIntent);
		} catch (Exception e) {
			Log.e("com.talletec", e.getMessage(), e);
		}
	}

	void showToast(String msg) {
		Toast.makeText(BlueConnect.appContext, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Starts from an empty ArrayList, so a missing or unreadable file, or an unknown class in it,
	 * yields an empty list instead of an exception.
	 */
	List loadList(String key) {
		List bookMarks = new ArrayList();

		try (FileInputStream fis = openFileInput(key)) {

			ObjectInputStream ois = new ObjectInputStream(fis);

			try {
				bookMarks = (List) ois.readObject();
			} catch (ClassNotFoundException e) {

				e.printStackTrace();
			}

			try {
				ois.close();
			} catch (Exception e) {
			}
		} catch (IOException e) {

		}
		return bookMarks;

	}

	void handleVersionMismatch() {
		try {
			showUpdateDialog();

		} catch (Exception e) {
			Log.d("com.talletec.", "errorupadte", e);
		}
	}

	/**
	 * Built on BlueConnect.appContext and not cancelable, so the user must pick Update or Cancel
	 * to dismiss it.
	 */
	void showUpdateDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				BlueConnect.appContext);
		builder.setTitle("Update Application");
		builder.setMessage("Please update your application the version you are using on PC doesn't match this one. :\n");
		builder.setPositiveButton("Update", new UpdateClickListener(this));
		builder.setNegativeButton("Cancel", new ProcessingsDialogListener(this));
		builder.setCancelable(false);
		builder.show();
	}

	/**
	 * Tells bound dialog clients which layout is current, under key "ID" with what 110.
	 */
	void sendConnectionId() {
		Message dialogMsg = new Message();
		Bundle dialogBundle = new Bundle();
		dialogBundle.putInt("ID", screenLayoutId);
		dialogMsg.setData(dialogBundle);
		dialogMsg.what = 110;
		broadcastDialogMessage(dialogMsg);
	}

	/**
	 * Tear-down order: stop the reader, stop the listener, restore the connect layout and announce
	 * it, renew the serializer and adapter, cancel any client thread, then stop the service. Each
	 * thread field is set to null so a second reset skips it.
	 */
	void resetConnection() {
		serviceRunning = false;
		try {
			if (connectionThread != null) {
				connectionThread.shutdown();
				connectionThread = null;
			}
		} catch (Exception e) {
		}
		try {
			if (listenerThread != null) {
				listenerThread.cancel();
				listenerThread = null;
			}
		} catch (Exception e) {
		}
		try {
			screenLayoutId = R.layout.activity_blue_connect;
			sendConnectionId();
		} catch (Exception e) {
			Log.e("com.talletec", e.getMessage(), e);
		}
		xmlSerializer = Xml.newSerializer();
		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		try {
			if (clientThread != null) {
				clientThread.cancel();
				clientThread = null;
			}
		} catch (Exception e) {
		}
		stopService(new Intent(BlueConnect.appContext,
				Processings.class));
	}

}
