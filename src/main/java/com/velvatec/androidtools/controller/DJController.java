/*
 * Routes input from Ouya controllers, Android gamepads and an on-screen touch pad to an
 * IControllableView as key-down and key-up calls tagged with a player number. The constructor
 * picks one input mode from DeviceConfig: Ouya initialization, a ScreenCtrl with eleven
 * GLScreenButtons, or a DMouseHandler; it then loads any saved key rebinding. Gamepad key codes
 * are looked up in reboundkeycodes and replaced by the code at the same index in ouyakeycodes, and
 * each device is given a 1-based player slot in androidplayerids. TouchLogic must be polled to
 * turn on-screen button state into key events. onDestroy drops every reference and leaves the
 * instance unusable.
 */
package com.velvatec.androidtools.controller;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.SystemClock;
import android.util.Log;
import android.view.Display;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.velvatec.androidtools.CustomDrawableView;
import com.velvatec.androidtools.IMemoryDestroyable;
import com.velvatec.androidtools.cfg.DeviceConfig;
import com.velvatec.androidtools.controller.mouse.DMouseHandler;
import com.velvatec.androidtools.gl.BitmapGL;
import com.velvatec.androidtools.gl.GLFont;
import com.velvatec.androidtools.gl.GLGameRenderer;
import com.velvatec.androidtools.gl.GLView;
import com.velvatec.androidtools.gl.IGameContext;

import tv.ouya.console.api.OuyaController;

public class DJController implements IMemoryDestroyable {

	/**
	 * Parallel to ouyakeycodes and reboundkeycodesNames: entry i is the incoming key code that
	 * AndroidCtrlToOuya turns into ouyakeycodes[i]. LoadReboundKeys may overwrite it from
	 * preferences.
	 */
	public int [] reboundkeycodes = new int[]{99,96,100,97,102,103,106,107,21,22,19,20,108  };
	/**
	 * Remap targets sent to the view; with the defaults only the last entry differs, so 108
	 * becomes 82.
	 */
	public int [] ouyakeycodes = new int[]{99,96,100,97,102,103,106,107,21,22,19,20,82  }; //U O Y A L1 R1 L3 R3 LEFT RIGHT UP DOWN MENU
	
	public String []reboundkeycodesNames  = new String[]{"U","O","Y","A","L1","R1","L3","R3","LEFT","RIGHT","UP",	"DOWN","MENU"};

	public DMouseHandler mouse ;

	/**
	 * Slot i holds player i+1. A null slot, or one marked disconnected, can be claimed by a new
	 * device.
	 */
	public AndroidCtrlDesc[] androidplayerids = new AndroidCtrlDesc[DeviceConfig.settings.maxplayers];
	
	/**
	 * While true, AndroidCtrlToOuya returns -1, so raw key codes reach the view unchanged.
	 */
	public boolean keybindermode;

	private Point viewsize;

	public DJController(IGameContext context,IControllableView view,GLView glview) {
		this.context=context;
		this.view=view;
		this.glview=glview;
		// The display size becomes the area handed to ScreenCtrl or DMouseHandler.
		WindowManager wm = (WindowManager)( context.GetContext().getSystemService(Context.WINDOW_SERVICE ));
		Display display = wm.getDefaultDisplay();
		viewsize = new Point();
		display.getSize(viewsize);
		// Only one branch runs: Ouya wins over the on-screen controller, which wins over the
		// mouse. If none applies, inputDevice and mouse stay null.
		if(DeviceConfig.ouya){
			OuyaController.init(this.context.GetContext());
		}//ouya end
		else if(DeviceConfig.settings.hasOnScreenController)
        {
			// This flag gates TouchLogic, rendering and the show/hide methods, all of which read
			// inputDevice.buttons.
			hasOnScreenController=true;
			inputDevice = new ScreenCtrl(viewsize,this);
			SetupButtons();

		}
		else if(DeviceConfig.settings.hasOnScreenMouse){
			hasOnScreenController=false;
			mouse = new DMouseHandler(viewsize);
			BindTouchToGlView(context,glview,mouse );
			view.setOnTouchListener(mouse);


		}
		// Rebinding is loaded in every mode, including Ouya.
		LoadReboundKeys(context);
	}
	@Override
	public void onDestroy(){
		// Points inputDevice.buttons at the Ouya set before that set's entries are destroyed and
		// nulled below.
		if(inputDevice!=null)
			inputDevice.buttons=ouyabuttonset;
		if(ouyabuttonset!=null) {
			for (int i = 0; i < ouyabuttonset.length; i++) {
				ouyabuttonset[i].onDestroy();
				ouyabuttonset[i]=null;
			}
		}
		ouyabuttonset=null;
		if(inputDevice!=null)
			inputDevice.onDestroy();
		inputDevice=null;
		droidLStick=null;
		droidRStick=null;
		for (int i = 0; i < reboundkeycodesNames.length; i++) {
			reboundkeycodesNames[i]=null;
		}
		reboundkeycodesNames=null;
		ouyakeycodes = null;
		reboundkeycodes = null;
		androidplayerids =null;
		context=null;
		view=null;
		if(mouse!=null)
			mouse.onDestroy();
		mouse=null;
		glview=null;
		viewsize = null;
	}
	public void LoadReboundKeys(IGameContext context){
		// The game context must itself be an Activity, or this cast throws; preferences are
		// private to that activity.
		Activity activity = (Activity) context;
		SharedPreferences prefs = activity.getPreferences(Context.MODE_PRIVATE);
		// The saved value is a comma-separated list of integer key codes written into
		// reboundkeycodes from index 0. Entries past the list keep their defaults, so "98,96"
		// changes only U and O. A non-integer entry makes parseInt throw.
		String saved = prefs.getString("reboundkeys", null );

		if (saved!=null){
			Log.w("has bound keys",saved);
			String[] savedcodes = saved.split(",");
			for (int i=0;i<savedcodes.length;i++){
				reboundkeycodes[i]=Integer.parseInt(savedcodes[i]);
				Log.w(reboundkeycodesNames[i], reboundkeycodes[i]+" ");
			}
		}
	}
	
	/**
	 * Touch is bound to both the GL view and the controllable view. CreateOuyaButtonSet must run
	 * before SwitchToOuyaButtonsNow, or buttons would be set to null.
	 */
	public void SetupButtons(){
		if(DeviceConfig.settings.hasOnScreenController)
        {

			BindTouchToGlView(context,glview,inputDevice );
			view.setOnTouchListener(inputDevice);
			CreateOuyaButtonSet();
			SwitchToOuyaButtonsNow();
		}
	}
	public void SwitchToOuyaButtonsNow(){
		inputDevice.buttons=ouyabuttonset;
	}
	public float[]droidLStick=new float[2];
	public float[]droidRStick=new float[2];
	private IGameContext context;
	private IControllableView view;
	private GLView glview;
	private GLScreenButton[] ouyabuttonset;
	public boolean hasOnScreenController =false;//used for changing rendering, disabling
	public boolean overWriteOuyaPlayerNum;
	public boolean handleOuyaStickInAndroidWay;
	public ScreenCtrl inputDevice;
	private int textsize;
	private void CreateOuyaButtonSet(){
		
		// 54 * 1.08 = 58.32, truncated to 58.
		textsize=(int) (54*1.08f);
		float down=885.6f;
		float up=691.19995f;
		
		float face=194.40001f;
		float left= 10.8f;
		float y = 107.99989f;
		
		// The fifth argument of each button is the key code it emits. Y (100) and MENU (82) have
		// no on-screen button, so there are eleven buttons rather than thirteen.
		ouyabuttonset =new GLScreenButton[11]; 
		ouyabuttonset[0]=new GLScreenButton(left ,down,face,face,21,ButtonUITexts.BUTTON_DPAD_LEFT);
		ouyabuttonset[1]=new GLScreenButton(205.20001f ,down,face,face,22,ButtonUITexts.BUTTON_DPAD_RIGHT);

		ouyabuttonset[2]=new GLScreenButton(1520.3999f ,down,face,face,99,ButtonUITexts.BUTTON_U);
		ouyabuttonset[3]=new GLScreenButton(1714.7999f,down,face,face,96,ButtonUITexts.BUTTON_O);
		ouyabuttonset[4]=new GLScreenButton(1714.7999f ,up,face,face,97	,ButtonUITexts.BUTTON_A);

		ouyabuttonset[5]=new GLScreenButton(left	,up,face,face,102	,ButtonUITexts.BUTTON_L1);
		ouyabuttonset[6]=new GLScreenButton(571.19995f,down,face,face,106	,ButtonUITexts.BUTTON_L3);
		ouyabuttonset[7]=new GLScreenButton(1154.4f	,down,face,face,107	,ButtonUITexts.BUTTON_R3);

		ouyabuttonset[8]=new GLScreenButton(left	,y,face,face,19	,ButtonUITexts.BUTTON_DPAD_UP);
		ouyabuttonset[9]=new GLScreenButton(left	,302.3999f,face,face,20	,ButtonUITexts.BUTTON_DPAD_DOWN);
		ouyabuttonset[10]=new GLScreenButton(1714.7999f,496.79993f,face,face,103	,ButtonUITexts.BUTTON_R1);


		for (int i = 0; i < ouyabuttonset.length; i++) {
			ouyabuttonset[i].textsize=textsize;
		}
	}
	
	/**
	 * Fonts apply only to the on-screen controller's current button array, and only when that
	 * array exists.
	 */
	public void SetFont(GLFont f){
		if(DeviceConfig.settings.hasOnScreenController && inputDevice.buttons!=null)
            for (int i = 0; i < inputDevice.buttons.length; i++) {
                inputDevice.buttons[i].SetFont(f);
            }
	}
	
	private void BindTouchToGlView(IGameContext gamecontext,final GLView glView,View.OnTouchListener listener){
		// The focus setters are posted to the UI thread, while the touch listener is set directly
		// on the calling thread.
		gamecontext.runOnUiThread(
				new Runnable() 
		{
			@Override
			public void run() 
			{
				glView.setFocusable(true);
				glView.setFocusableInTouchMode(true);
			}
		});
		glView.setOnTouchListener(listener);
		
	}

	/**
	 * Each enabled button whose state change is unhandled yields exactly one key event and is then
	 * marked handled. The KeyEvent is null, so on Google Play the player is 1 and the code passes
	 * through unremapped.
	 */
	public void TouchLogic(){
		if (!hasOnScreenController)
			return;
		for (int i = 0; i < inputDevice.buttons.length; i++) {
			GLScreenButton b=inputDevice.buttons[i];
			if (b.enabled && !b.handled) {

				if (b.down )
					onKeyDown(b.keycode, null,view );
				else if (!b.down )
					onKeyUp(b.keycode, null,view );
				b.handled=true;
			}
		}
	}
	
	
	/**
	 * A null event, as from the touch buttons, maps to player 1.
	 */
	public int GetAndroidPlayerId(KeyEvent event) {
		if(event==null){
			return 1;
		}
		return GetAndroidPlayerId(event.getDeviceId(),event.getDevice().getName());
	}
	/**
	 * The first pass returns the slot already holding this device id, even a disconnected one. The
	 * second claims the first null or disconnected slot. Example: slots [id 5, null] and id 9
	 * gives slot 1 and returns 2. A full table, or a device named "Virtual", falls back to 1.
	 */
	public int GetAndroidPlayerId(int id,String name) {
			
			for (int i = 0; i < androidplayerids.length; i++) {
				if(androidplayerids[i]!=null && androidplayerids[i].pid ==id)
				{
					return i+1;				
				}
			}
			for (int i = 0; i < androidplayerids.length; i++) {
				if(androidplayerids[i]==null || (androidplayerids[i]!=null && androidplayerids[i].connected==false)){
					//free or disconnected slot; virtual devices never get one
					if(name.equals("Virtual"))
						break;
					androidplayerids[i]=new AndroidCtrlDesc();
					androidplayerids[i].name=name;
					androidplayerids[i].pid = id;
					// The BT flag is set only for names of exactly five characters starting with
					// "DJBT"; RemoveBTControllers clears those slots.
					androidplayerids[i].BT=(androidplayerids[i].name.startsWith("DJBT") && androidplayerids[i].name.length()==5 );
					Log.w("cltr "+i, " new controller "+androidplayerids[i].name+" "+androidplayerids[i].BT);
					androidplayerids[i].connected=true;
					return i+1;
				}
			}

		return 1;
	}

	/**
	 * Marks a slot disconnected once its timeconn is more than 60000 ms behind elapsedRealtime.
	 * The slot keeps its id, so the same device still matches it.
	 */
	public void CheckControllerConnections(){

			for (int i = 0; i < androidplayerids.length; i++) {
				if(androidplayerids[i]!=null)
					if((SystemClock.elapsedRealtime()-androidplayerids[i].timeconn)>(60*1000L))
						androidplayerids[i].connected = false;
			}
		
	}
	public void RemoveBTControllers(){

		for (int i = 0; i < androidplayerids.length; i++) {
			if(androidplayerids[i]!=null){
				if(androidplayerids[i].BT){
					androidplayerids[i]=null;
					Log.w("remove BT", "ctrl"+i);
				}
			}
		}
	
}
	/**
	 * player is a 0-based slot index here, unlike the 1-based numbers returned by
	 * GetAndroidPlayerId.
	 */
	public void RemoveControllerForPlayer(int player){
		if(androidplayerids[player]!=null){
			Log.w("cltr", " remove controller "+androidplayerids[player].name);
			androidplayerids[player]=null;
		} 
		
	}
	/**
	 * Only the first slot with a matching name is cleared.
	 */
	public void DeactivateControllerByName(String name){

		Log.w("cltr", " remove controller "+name);
		for (int i = 0; i < androidplayerids.length; i++) {
			if(androidplayerids[i]!=null && androidplayerids[i].name.equals(name)){
				androidplayerids[i]=null;
				break;
			}
		}
		
		
	}

	/**
	 * Bluetooth keys skip remapping: keyCode reaches the view as given, with the player resolved
	 * from id and name.
	 */
	public boolean onBTKeyUp(int keyCode, String name, int id){
        int player = GetAndroidPlayerId(id,name);
        if (this.view != null)
	    {
	    	this.view.onKeyUp(keyCode,player);
	    }
		return true;
	}
	public boolean onBTKeyDown(int keyCode, String name, int id){
        int player = GetAndroidPlayerId(id,name);
        if (this.view != null)
	    {
	    	this.view.onKeyDown(keyCode,player);
	    }

		return true;
	}

	/**
	 * The view argument is not used; events go to the view passed to the constructor. On Ouya the
	 * player comes from GetOuyaPlayerId. On Google Play the event also picks the slot and may
	 * remap the key. Otherwise the player is 1. Always returns true.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event, IControllableView view) {
		if(DeviceConfig.ouya){
			//power key is swallowed on ouya
			if (keyCode==26)
				return true;
			OuyaController.onKeyDown(keyCode, event);
		}
		int player=1;
		int mappedkey=-1;
		if(DeviceConfig.ouya){
			player = GetOuyaPlayerId(event);
		} 
		else if(DeviceConfig.googleplay)
			{
			player = GetAndroidPlayerId(event);
				mappedkey=AndroidCtrlToOuya(event);
			}
	    if (this.view != null)
	    {
	    	int keycode=keyCode;
	    	if(mappedkey!=-1)
	    		keycode=mappedkey;
	    	this.view.onKeyDown(keycode,player);
	    }
	    return true;
	}
	/**
	 * Mirrors onKeyDown for key release, including swallowing key code 26 on Ouya.
	 */
	public boolean onKeyUp(int keyCode, KeyEvent event,IControllableView view) {
		if(DeviceConfig.ouya){
			//power key is swallowed on ouya
			if (keyCode==26)
				return true;
			OuyaController.onKeyUp(keyCode, event);
		}
		int player=1;
		int mappedkey=-1;
		if(DeviceConfig.ouya){
			player = GetOuyaPlayerId(event);
			mappedkey=-1;
		} 
		else if(DeviceConfig.googleplay)
			{
				player = GetAndroidPlayerId(event);
				mappedkey=AndroidCtrlToOuya(event);
			}
	    if (this.view != null)
	    {
	    	int keycode=keyCode;
	    	if(mappedkey!=-1)
	    		keycode=mappedkey;
	    	this.view.onKeyUp(keycode,player);
	    }
	    return true;
	}
	/**
	 * The event must be non-null. overWriteOuyaPlayerNum switches from Ouya's own numbering to the
	 * slot table.
	 */
	private int GetOuyaPlayerId(KeyEvent event){
		if (overWriteOuyaPlayerNum ){
			return GetAndroidPlayerId(event.getDeviceId(),event.getDevice().getName());
		} 
		return OuyaController.getPlayerNumByDeviceId(event.getDeviceId());
	}
	/**
	 * Sends only a key-down for back, always as player 1.
	 */
	public void onBackPressed() {
		 this.view.onKeyDown(KeyEvent.KEYCODE_BACK,1);		
	}
	/**
	 * Returns -1, meaning keep the code, for a null event, in keybinder mode, for non-gamepad and
	 * non-joystick sources, and for unbound codes. The first matching index wins; with the
	 * defaults, 108 matches index 12 and yields 82.
	 */
	private int AndroidCtrlToOuya(KeyEvent event){
		if(event!=null && !keybindermode){
		int sources = event.getSource();
		if (((sources & InputDevice.SOURCE_GAMEPAD) == InputDevice.SOURCE_GAMEPAD)
	            || ((sources & InputDevice.SOURCE_JOYSTICK) == InputDevice.SOURCE_JOYSTICK)) {						
									
				int keycode=event.getKeyCode();
				for (int i = 0; i < reboundkeycodes.length; i++) {
					if(keycode==reboundkeycodes[i]){

						return ouyakeycodes[i];
					}
				}
				
				
			}//end if		
		}
		return -1;
	}
	/**
	 * Only with the on-screen controller does this ever return true: any key not from a gamepad or
	 * joystick counts as a system key.
	 */
	public boolean isAndroidSystemKeyEvent(int keyCode, KeyEvent event){
		if (hasOnScreenController){
			int sources = event.getSource();
			if (((sources & InputDevice.SOURCE_GAMEPAD) == InputDevice.SOURCE_GAMEPAD)
		            || ((sources & InputDevice.SOURCE_JOYSTICK) == InputDevice.SOURCE_JOYSTICK)) {
				return false;
			}
			return true;//must be 'system key'
		}
		return false;
	}	

	 /**
	  * Ouya sticks go to OuyaController unless handleOuyaStickInAndroidWay is set. Otherwise, each
	  * joystick move records history in the device's slot and stores four dead-zoned axes there.
	  * The fallback player 1 uses slot 0.
	  */
	 public boolean onGenericMotionEvent(MotionEvent event,CustomDrawableView view) {
		 if (DeviceConfig.ouya && !handleOuyaStickInAndroidWay)
			 return OuyaController.onGenericMotionEvent(event);
		 else
		 if( (event.getSource() & InputDevice.SOURCE_JOYSTICK ) == InputDevice.SOURCE_JOYSTICK && (event.getAction()==MotionEvent.ACTION_MOVE)){
			InputDevice inputdevice = event.getDevice();
			int devid  = GetAndroidPlayerId(event.getDeviceId(),inputdevice.getName()) -1;
			androidplayerids[devid].stickEvent=true;

			 androidplayerids[devid].SetHistory();			
			 
             androidplayerids[(devid)].droidLStick[0] = getCenteredAxis(event, inputdevice, MotionEvent.AXIS_X,0  );
             androidplayerids[(devid)].droidLStick[1] = getCenteredAxis(event, inputdevice, MotionEvent.AXIS_Y, 0);
             androidplayerids[(devid)].droidRStick[0] = getCenteredAxis(event, inputdevice, MotionEvent.AXIS_RX, 0);
             androidplayerids[(devid)].droidRStick[1] = getCenteredAxis(event, inputdevice, MotionEvent.AXIS_RY, 0);
            // These assign references, not copies, so droidLStick and droidRStick follow the
            // arrays of the last moved device.
            droidLStick=androidplayerids[(devid)].droidLStick;
            droidRStick=androidplayerids[(devid)].droidRStick;
			return true;
		}
		
		return false;
	}
	private static float getCenteredAxis(MotionEvent event, InputDevice device, int axis, int historyPos) {
	    // Returns the axis value, or 0 inside the axis's flat (dead zone) or when the device reports
	    // no range for the axis.
	    final InputDevice.MotionRange range = device.getMotionRange(axis, event.getSource());
	    if (range != null) {
	        final float value = event.getAxisValue(axis);
	        if (Math.abs(value) > range.getFlat())
	            return value;
	    }
	    return 0f;     
	}
	
	/**
	 * Text is centered: x = l + w/2 - textlength*textsize/2. With w 194.4, textlength 2 and
	 * textsize 58, that gives l + 39.2.
	 */
	public void RenderWithOpenGl(GLGameRenderer renderer,BitmapGL bitmap){
		if(hasOnScreenController) {
			for (int i = 0; i < inputDevice.buttons.length; i++) {
				GLScreenButton b = inputDevice.buttons[i];
				if (!b.hidden) {
					renderer.drawBitmap(bitmap,b.rect.l,b.rect.t,b.rect.w,b.rect.h);
					if(b.textGL!=null )
						b.textGL.Draw(b.rect.l +(b.w/2.0f - (b.textlength*b.textsize)/2),b.rect.t+(b.h/2.0f-b.textsize/2),b.textsize,renderer);
				}
			}
		}
	}
	public void ShowAll()
	{
		if(hasOnScreenController) {
			for (int i = 0; i < inputDevice.buttons.length; i++) {
				GLScreenButton b = inputDevice.buttons[i];
				b.hidden = false;
			}
		}
	}
	/**
	 * Acts on any given array, but only when the on-screen controller is active.
	 */
	public void ShowAll(GLScreenButton[]bb)
	{
		if(hasOnScreenController) {
			for (int i = 0; i < bb.length; i++) {
				GLScreenButton b = bb[i];
				b.hidden = false;
			}
		}
	}
	public void HideAll()
	{
		if(hasOnScreenController) {
			for (int i = 0; i < inputDevice.buttons.length; i++) {
				GLScreenButton b = inputDevice.buttons[i];
				b.hidden = true;
			}
		}
	}
	public void HideAll(GLScreenButton[]bb)
	{
		if(hasOnScreenController) {
			for (int i = 0; i < bb.length; i++) {
				GLScreenButton b = bb[i];
				b.hidden = true;
			}
		}
	}
	/**
	 * Hides every button with this key code, not just the first.
	 */
	public void Hide(int keycode)
	{
		if(hasOnScreenController) {
			for (int i = 0; i < inputDevice.buttons.length; i++) {
				GLScreenButton b = inputDevice.buttons[i];
				if (b.keycode == keycode)
					b.hidden = true;
			}
		}
	}
	public void Show(int keycode)
	{
		if(hasOnScreenController) {
			for (int i = 0; i < inputDevice.buttons.length; i++) {
				GLScreenButton b = inputDevice.buttons[i];
				if (b.keycode == keycode)
					b.hidden = false;
			}
		}
	}
	public void Show(GLScreenButton[]bb,int keycode)
	{
		if(hasOnScreenController) {
			for (int i = 0; i < bb.length; i++) {
				GLScreenButton b = bb[i];
				if (b.keycode == keycode)
					b.hidden = false;
			}
		}
	}
	/**
	 * true shows the buttons with this key code, false hides them.
	 */
	public void Toggle(boolean value,int keycode)
	{
		if (value)
			Show(keycode);
		else
			Hide(keycode);
	}
	
	/**
	 * Dead-zone readings are zeroed by getCenteredAxis, so a resting stick reads false.
	 */
	public boolean DroidLDown() {
		if(droidLStick[0]!=0 || droidLStick[1]!=0)
			return true;
		else
			return false;
	}

	public boolean DroidRDown() {
		if(droidRStick[0]!=0 || droidRStick[1]!=0)
			return true;
		else
			return false;
	}

}
