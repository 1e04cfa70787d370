/*
 * An Android activity that starts, binds to and messages the Processings service, and builds one
 * of three screens chosen by the shared Processings.screenLayoutId: the connect screen, the
 * connected screen with a grid of remotes, or the waiting screen with a last-device shortcut.
 * onCreate runs setupLayoutAndService (content view), then setupViewForState (finds and wires
 * views, so it needs the layout set first), then bindIfServiceRunning. Outgoing messages carry
 * replyMessenger so replies reach BlueConnectHandler. Volume keys become remote volume commands
 * through WmpCommands. disconnect and exitApp reset the layout id to the connect screen, unbind
 * and stop the service.
 */
package com.talletec.wmpremote;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.talletec.wmperemote.R;

public class BlueConnect extends Activity 
{

	/**
	 * Set in onCreate to the most recently created instance, so other classes can reach this
	 * activity, its context and its root view.
	 */
	public static View contentView;
	public static Context appContext;
	public static Activity activityInstance;
	
	ImageView imageView;
	Button connectButton, waitingButton, suggestButton;
	GridView gridView;

	/**
	 * Whether we are bound to the service.
	 */	
	boolean bound;
	/**
	 * Request code for the discoverable prompt; the enable prompt uses 112 directly.
	 */
	private final int requestCode = 111;
	View.OnClickListener customRemoteClickListener = new OpenCustomRemoteListener(this), disconnectClickListener = new ConnectClickListener(this), connectClickListener = new ServiceStartClickListener(this), waitingClickListener = new RetryClickListener(this), imageClickListener = new ScanClickListener(this);
	Messenger serviceMessenger = null;
	/**
	 * Attached as replyTo on every message this activity sends, so the service's answers are
	 * handled by BlueConnectHandler on this instance.
	 */
	final Messenger replyMessenger = new Messenger(new BlueConnectHandler(this));

	/**
	 * Drops the message without error when not bound or when serviceMessenger is still null; bound
	 * turns true as soon as bindService is called, before the connection hands over a messenger,
	 * so both checks are needed.
	 */
	final void sendMessage(Message message)
	{
		if (bound) {
			// Check if we're connected to the service
			if (serviceMessenger != null) {
				try {
					// Give the message a pointer to the reply handler
					message.replyTo = replyMessenger;
					// Send the message to the service
					serviceMessenger.send(message);
				} catch (RemoteException e) {
					// The service has crashed before handling the message
				}
			}
		}
	}

	/**
	 * Connection callbacks are handled by BlueConnectServiceConnection, which receives this
	 * activity.
	 */
	private ServiceConnection serviceConnection= new BlueConnectServiceConnection(this);

	/**
	 * Bind to a service that's already running (but don't start the service).
	 */
	private void bindIfServiceRunning()
	{
		if (Processings.isServiceRunning()) {
			bindToService();
		}
	}

	void setupLayoutAndService()
	{
		// The layout id is shared state; it decides which views setupViewForState will look up.
		setContentView(Processings.screenLayoutId);

		if (!Processings.isServiceRunning()) {
			// Start the service if it isn't running.

			this.bindToService();
			// Binding with BIND_AUTO_CREATE alone would tie the service's life to the binding;
			// starting it as well keeps it running after unbind until stopService is called in
			// disconnect or exitApp.
			startService(new Intent(this, Processings.class));

		}

	}
	
	
	@SuppressWarnings("deprecation")
	void showAlert(String t,String m)
	{
		AlertDialog dialog=new AlertDialog.Builder(this).create();
		dialog.setTitle(t);
		dialog.setMessage(m);
		dialog.show();	
	}

	/**
	 * Request that Bluetooth be enabled and the device made discoverable.
	 */
	public void enableBluetooth()
	{
		// getDefaultAdapter returns null on devices without Bluetooth, in which case no prompt is
		// shown.
		BluetoothAdapter ba=BluetoothAdapter.getDefaultAdapter();
		if(ba!=null)
		{
			if(!ba.isEnabled())
			{
				Intent intent=new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
				startActivityForResult(intent,112);
			}
			if(ba.getScanMode()!=BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE)
			{
				Intent intent=new Intent(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
				// Requests 300 seconds of discoverability.
				intent.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 300);
				startActivityForResult(intent, requestCode);
				onActivityResult(requestCode,RESULT_CANCELED,intent);
			}
		}
	}
	
	void setupViewForState()
	{
		switch(Processings.screenLayoutId)
		{
		case R.layout.activity_blue_connect:
					connectButton=(Button)this.findViewById(R.id.button1);
					connectButton.setOnClickListener(connectClickListener);
					// Processings.bluetoothAdapter is used without a null check, so it must be set
					// before this screen is built.
					if(!Processings.bluetoothAdapter.isEnabled())
					{
						Intent intent=new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
						startActivityForResult(intent,112);
					}
					break;
			case R.layout.connected:
					imageView=(ImageView)findViewById(R.id.imageView1);
					imageView.setOnClickListener(imageClickListener);
					gridView=(GridView)findViewById(R.id.connected_gridView1);
					// Parallel one-entry arrays: position 0 gives the icon, value and title of the
					// single grid item.
					int[] icons=new int[]{R.drawable.ic_wmpl_icon};
					String[] values=new String[]{"Remote_WindowMediaPlayer"};
					String[] titles=new String[]{"Windows Media  Player"};
					OptionGridAdapter gridAdapter=new OptionGridAdapter(this, this, icons, values, titles);
					gridView.setAdapter(gridAdapter);
					break;
			case R.layout.waiting:
					waitingButton=(Button)this.findViewById(R.id.bw1);
					waitingButton.setOnClickListener(waitingClickListener);
					suggestButton=(Button)findViewById(R.id.wating_suggestbtn);
					TextView tv=(TextView)findViewById(R.id.webtv);
					tv.setOnClickListener(new WebsiteClickListener(this));
					String prefsFile = "MyPrefs_BlueConnect24_MacAddress";
					SharedPreferences sp;
					// Both default to empty; if reading preferences throws, lastName is reset and
					// lastMac stays as far as it got.
					String lastName="", lastMac="";
					try
					{
						sp = getSharedPreferences(prefsFile, MODE_PRIVATE);
						lastName = sp.getString("LastName", "");
						lastMac=sp.getString("LastMAC", "");
						
					}
					catch(Exception ex)
					{
						lastName="";
					}
					// Example: stored name "" with a stored MAC shows the MAC as the button text;
					// with no MAC the download button is shown whatever the name.
					if("".equals(lastName))lastName=lastMac;
					if("".equals(lastMac))
					{
						Drawable drawable=getResources().getDrawable(R.drawable.ic_action_download);
						suggestButton.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
						suggestButton.setText("Download Now");
						suggestButton.setOnClickListener(new WebsiteSetupClickListener(this));
					}
					else
					{
						suggestButton.setText(lastName);
						// The tag carries the MAC to DeviceClickListener.
						suggestButton.setTag(lastMac);
						Drawable drawable=getResources().getDrawable(R.drawable.ic_hardware_computer2);
						suggestButton.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
						suggestButton.setOnClickListener(new DeviceClickListener(this));
					}
					enableBluetooth();
					break;
		}
	}

	/**
	 * The disconnect command is sent only while connected, and a failure there is only logged so
	 * teardown still runs. The layout id is reset before relaunching, so the new instance shows
	 * the connect screen; unbinding comes before stopService, then this activity is replaced by a
	 * fresh one in a new task.
	 */
	void disconnect()
	{
		try
		{
			if(Processings.isConnected())
			{
				WmpCommands.sendDisconnect();
			}
		}
		catch(Exception ex)
		{
			Log.e("com.talletec.", "disconnectsend", ex);
		}
		try
		{
			Processings.screenLayoutId=R.layout.activity_blue_connect;
			this.unbindFromService();
			stopService(new Intent(this, Processings.class));
			Processings.screenLayoutId=R.layout.activity_blue_connect;
			Class<?> cl=Class.forName("com.talletec.wmpremote.BlueConnect");
			Intent in=new Intent(this,cl);
			in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(in);
			finish();
			return ;
		}
		catch(Exception ex)
		{
			Log.e("com.talletec.", ex.getMessage(), ex);
		}
		
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		// Both volume keys are consumed for every action (result stays true), so system volume
		// never changes here. Up fires on ACTION_UP, down on ACTION_DOWN. Other keys take the
		// default path.
		boolean result=true;
		int action = event.getAction();
		int keyCode = event.getKeyCode();
		switch(keyCode)
		{
			case KeyEvent.KEYCODE_VOLUME_UP:
						if(action==KeyEvent.ACTION_UP)
						{
							try
							{
								WmpCommands.sendVolume("up");		
							}
							catch (Exception e)
							{
								e.printStackTrace();
							}
						}
						break;
			case KeyEvent.KEYCODE_VOLUME_DOWN:
						if(action==KeyEvent.ACTION_DOWN)
						{
							try {
								WmpCommands.sendVolume("down");
							} catch (Exception e) {
								e.printStackTrace();
							}

						}
						break;
			default:
							result=super.dispatchKeyEvent(event);
		}
		return result;

	}

	/**
	 * Same teardown as disconnect, but finishes without starting a new activity.
	 */
	void exitApp()
	{
		try
		{
			Processings.screenLayoutId=R.layout.activity_blue_connect;
			this.unbindFromService();
			stopService(new Intent(this, Processings.class));
			Processings.screenLayoutId=R.layout.activity_blue_connect;
			finish();	
		}
		catch(Exception ex)
		{
			Log.e("com.talletec.", ex.getMessage(), ex);
		}
	}

	/**
	 * Bind to the service.
	 */
	void bindToService()
	{
		bindService(new Intent(this, Processings.class), serviceConnection, Context.BIND_AUTO_CREATE);
		// Set right away whatever bindService returns, not in the connection callback.
		bound = true;
	}

	/**
	 * Unbind from the service.
	 */
	void unbindFromService()
	{
		if (bound) {
			// If we have received the service, and hence registered with it,
			// then now is the time to unregister.
			if (serviceMessenger != null) {
				try {
					// Sent before unbindService while the connection is still open; the reply goes
					// to replyMessenger.
					Message msg = Message.obtain(null, 2);
					msg.replyTo = replyMessenger;
					serviceMessenger.send(msg);
				} catch (RemoteException e) {
					// There is nothing special we need to do if the service has crashed.
				}
			}
			// Detach our existing connection.
			unbindService(serviceConnection);
			bound = false;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// The static references are set before any setup step, so they exist even if setup throws.
		super.onCreate(savedInstanceState);
		appContext=this;
		activityInstance=this;
		contentView=this.getWindow().getDecorView().findViewById(android.R.id.content).getRootView();
		try
		{
			this.setupLayoutAndService();
			this.setupViewForState();
			this.bindIfServiceRunning();

		}
		catch(Exception ex)
		{
			// Any setup failure is shown as an alert titled "Error" plus the line number of the
			// top stack frame.
			this.showAlert("Error"+ex.getStackTrace()[0].getLineNumber(), ex.getMessage());
		}




	}

	@SuppressWarnings("deprecation")
	@Override
    protected Dialog onCreateDialog(int id) 
    {
        // Dialog id 1 selects the retry text and retry button; any other id gets the standard text
        // and buy button. The same flag is passed to RateDialogClickListener.
        boolean retry = (id == 1);
        return new AlertDialog.Builder(this)
                .setTitle(R.string.unlicensed_dialog_title)
                .setMessage(retry ? R.string.unlicensed_dialog_retry_body :
                        R.string.unlicensed_dialog_body)
                .setPositiveButton(retry ? R.string.retry_button : R.string.buy_button,
                		new RateDialogClickListener(this,retry))
                .setNegativeButton(R.string.quit_button, new ExitDialogClickListener(this))
                .create();
    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		// Only the connected screen gets menu items.
		if(Processings.screenLayoutId==R.layout.connected)
			getMenuInflater().inflate(R.menu.menu_connected, menu);
		return true;
	}

	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		//Confirm that we've disconnected from the service
		try {
			// Throwable is caught so a failed unbind cannot break destruction.
			unbindFromService();
		} catch (Throwable t) {
			Log.e("MainActivity", "Failed to unbind from the service", t);
		}
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		// Items are matched by title text, so menu titles must read exactly "Disconnect" or
		// "Exit"; any other item is consumed with no action.
		String title=item.getTitle().toString();

		if(title.equals("Disconnect"))
		{
			disconnect();
		}
		else if(title.equals("Exit"))
		{
			this.exitApp();
		}
		return true;
	}


}
