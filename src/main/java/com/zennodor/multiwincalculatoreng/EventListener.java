/*
 * Turns calculator button presses into edits of an expression buffer, sb, and passes the buffer to
 * an EventHandler after each press. View clicks and raw IDs both go through initClick. It may play
 * a key sound, then applies the button's edit using helper checks for a lone leading zero, digit
 * limits, decimal points and a trailing operator. It then calls mHandler.insert if the buffer is
 * not empty. The static isCalculationDone flag marks that the buffer holds a result, so the next
 * digit starts fresh while the next operator continues from it.
 */
package com.zennodor.multiwincalculatoreng;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

class EventListener implements View.OnClickListener, View.OnLongClickListener {
	private static final String DOUBLE_NEW_LINE = "\n\n";
	private static final String SINGLE_NEW_LINE = "\n";
	private static final char MINUS = '\u2212';
	private static final char MULTIPLY = '\u00d7';
	private static final char DIVIDE = '\u00f7';
	/**
	 * Every calculator key ID; MainActivity attaches this listener to each one and rescales their
	 * labels on resize.
	 */
	public static int[] but_id = {R.id.bt_bracket_open, R.id.bt_bracket_close, R.id.bt_clear, R.id.bt_backspace, R.id.bt_07, R.id.bt_08, R.id.bt_09,
			R.id.bt_plus, R.id.bt_04, R.id.bt_05, R.id.bt_06, R.id.bt_minus, R.id.bt_01, R.id.bt_02, R.id.bt_03,
			R.id.bt_multiply, R.id.bt_point, R.id.bt_00, R.id.bt_divide, R.id.bt_cal};
	/**
	 * Static, so it is shared by every instance; set after a successful calculation and cleared by
	 * the clear key, any operator key, or checkInputNumber.
	 */
	public static boolean isCalculationDone = false;
	private SoundPool mButtonSoundPool;
	
	private int mCurrentSoundID = -1;
	private int mCurrentBackkeySoundID = -1;
	
	private Intent updateReceiverIntent = null;
	
	private Context mContext;
	private boolean mButtonCheck = false;
	public EventHandler mHandler;
	public BroadcastReceiver updateReceiver = new BroadcastReceiver(){
		@Override
		public void onReceive(Context context, Intent intent) {
		}
	};
	
	public EventListener(Context context){
		mContext = context;
		mHandler = new EventHandler(mContext);
	}
	
	@SuppressWarnings("deprecation")
	public void initializePanelSound(Context context){
		// Up to four sounds can play at once on the system stream; this constructor is deprecated,
		// hence the suppression. Until this runs, initClick plays no sound.
		mButtonSoundPool = new SoundPool(4, AudioManager.STREAM_SYSTEM, 0);
	}
	
	public void releasePanelSound(){
		// Guards the case where initializePanelSound was never called.
		if(mButtonSoundPool != null){
			mButtonSoundPool.release();
		}
	}
	
	public Intent getUpdateReceiverIntent() {
		return updateReceiverIntent;
	}

	public void setUpdateReceiverIntent(Intent updateReceiverIntent) {
		this.updateReceiverIntent = updateReceiverIntent;
	}

	
	/**
	 * The expression being typed; public because MainActivity appends pasted text to it directly.
	 */
	public StringBuilder sb = new StringBuilder();
	private StringBuilder sb_cal = new StringBuilder();
	
	// long click on backspace clears the whole input
	@Override
	public boolean onLongClick(View v) {
		final int id = v.getId();
		
		switch(id){
		case R.id.bt_backspace:
			clearSB();
			// Clears the handler's side too, since nothing here calls insert.
			mHandler.clear();
			break;
		}
		
		// Returning true marks the long click as handled, so a normal click does not also fire.
		return true;
	}
	
	private void clearSB(){
		int len = sb.length();
		if(len != 0){
			sb.delete(0, len);
		}
	}
	
	@Override
	public void onClick(View v) {
		final int id = v.getId();
		initClick(id);
	}

	/**
	 * Lets callers feed a button ID without a View; View.NO_ID means no button and is ignored.
	 */
	public void onClick(int id){
		if(id!=View.NO_ID){
			initClick(id);
		}
	}
	
	public void initClick(int id){
		if (mButtonSoundPool != null){
			
			// play the key sound only when system sound effects are enabled
			int nKeyPadSoundProperty = Settings.System.getInt(mContext.getContentResolver(), Settings.System.SOUND_EFFECTS_ENABLED, 1);  
			if (nKeyPadSoundProperty == 1){
				AudioManager mAudioManager = (AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE);
			       
				if ((mAudioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL)){
					if(id == R.id.bt_backspace){
						mButtonSoundPool.play(mCurrentBackkeySoundID, 0.5f, 0.5f, 0, 0, 1);
					} else {
						mButtonSoundPool.play(mCurrentSoundID, 0.5f, 0.5f, 0, 0, 1);
					}					
				}
			}
		}
		
		// A buffer holding exactly "ERROR" is wiped before the key is applied, so any key starts a
		// new expression.
		if(sb.toString().equals("ERROR")){
			clearSB();
		}
		
		switch (id) {
		case R.id.bt_bracket_open:
			checkInputNumber();
			sb.append("(");
			break;
			
		case R.id.bt_bracket_close:
			checkInputNumber();
			sb.append(")");
			break;
			
		case R.id.bt_clear:
			clearSB();
			isCalculationDone = false;
			
			this.mHandler.clear();
			break;
		
		case R.id.bt_backspace:
			final int len = sb.length();
			if(len != 0){
				sb = sb.deleteCharAt(len-1);
				// Writes the display directly because the insert after the switch is skipped once
				// the buffer becomes empty.
				MainActivity.mEditCal.setText(sb.toString());
			}
			break;

		case R.id.bt_07:
			// Pattern shared by every digit key: start fresh after a result, refuse the digit if
			// the number is at its limit, and replace a lone 0, so "3+0" then 7 gives "3+7".
			checkInputNumber();
			if( !isOverNumLength(sb) ){
				if(isPrevZero(sb)){
					sb.deleteCharAt(sb.length() - 1);
				}
				
				sb.append("7");
			}
			break;

		case R.id.bt_08:
			checkInputNumber();
			if( !isOverNumLength(sb) ){
				if(isPrevZero(sb)){
					sb.deleteCharAt(sb.length() - 1);
				}
				
				sb.append("8");
			}
			break;

		case R.id.bt_09:
			checkInputNumber();
			if( !isOverNumLength(sb) ){
				if(isPrevZero(sb)){
					sb.deleteCharAt(sb.length() - 1);
				}
				
				sb.append("9");
			}
			break;
			
		case R.id.bt_plus:
			if(isCalculationDone){
				isCalculationDone = false;
			}
			
			// Nothing is added to an empty buffer; a trailing operator is replaced, so "5×" then +
			// gives "5+". Multiply and divide follow the same rule.
			if(sb.length() > 0 && !isConOperator(sb) ){
				sb.append("+");
			} else if(sb.length() > 0 && isConOperator(sb) ){
				sb.deleteCharAt(sb.length() - 1);
				sb.append("+");
			}
			break;

		case R.id.bt_04:
			checkInputNumber();
			if( !isOverNumLength(sb) ){
				if(isPrevZero(sb)){
					sb.deleteCharAt(sb.length() - 1);
				}
				
				sb.append("4");
			}
			break;

		case R.id.bt_05:
			checkInputNumber();
			if( !isOverNumLength(sb) ){
				if(isPrevZero(sb)){
					sb.deleteCharAt(sb.length() - 1);
				}
				
				sb.append("5");
			}
			break;

		case R.id.bt_06:
			checkInputNumber();
			if( !isOverNumLength(sb) ){
				if(isPrevZero(sb)){
					sb.deleteCharAt(sb.length() - 1);
				}
				
				sb.append("6");
			}
			break;
			
		case R.id.bt_minus:
			if(isCalculationDone){
				isCalculationDone = false;
			}
			
			// a leading or post-operator minus opens a bracket first
			if(sb.length() <= 0 || isConOperator(sb) ){
				sb.append("(");
			}
			// Minus never replaces a trailing operator: "5×" becomes "5×(−" and an empty buffer
			// becomes "(−".
			sb.append(MINUS);
			break;

		case R.id.bt_01:
			checkInputNumber();
			if( !isOverNumLength(sb) ){
				if(isPrevZero(sb)){
					sb.deleteCharAt(sb.length() - 1);
				}
				
				sb.append("1");
			}
			break;

		case R.id.bt_02:
			checkInputNumber();
			if( !isOverNumLength(sb) ){
				if(isPrevZero(sb)){
					sb.deleteCharAt(sb.length() - 1);
				}
				
				sb.append("2");
			}
			break;

		case R.id.bt_03:
			checkInputNumber();
			if( !isOverNumLength(sb) ){
				if(isPrevZero(sb)){
					sb.deleteCharAt(sb.length() - 1);
				}
				
				sb.append("3");
			}
			break;
			
		case R.id.bt_multiply:
			if(isCalculationDone){
				isCalculationDone = false;
			}
			
			if(sb.length() > 0 && !isConOperator(sb) ){
				sb.append(MULTIPLY);
			} else if(sb.length() > 0 && isConOperator(sb) ){
				sb.deleteCharAt(sb.length() - 1);
				sb.append(MULTIPLY);
			}
			break;

		case R.id.bt_00:
			checkInputNumber();
			if( !isOverNumLength(sb) ){
				if(isPrevZero(sb)){
					sb.deleteCharAt(sb.length() - 1);
				}
				
				sb.append("0");
			}
			break;

		case R.id.bt_point:
			checkInputNumber();
			// Refused when the current number already has a point.
			if(isAvailableToPoint(sb)){
				// Automatically insert 0 when point is entered first
				if(isConOperator(sb) || sb.length() == 0){
					sb.append("0");
				}
				sb.append(".");
			}
			
			break;
			
		case R.id.bt_divide:
			if(isCalculationDone){
				isCalculationDone = false;
			}
			
			if(sb.length() > 0 && !isConOperator(sb) ){
				sb.append(DIVIDE);
			} else if(sb.length() > 0 && isConOperator(sb) ){
				sb.deleteCharAt(sb.length() - 1);
				sb.append(DIVIDE);
			}
			break;

		case R.id.bt_cal:
			// Pressing = on an empty buffer does nothing.
			if(sb.length() >= 1){
				final String res = mHandler.calculate(sb);
				// On "∞" or "-∞" the expression is kept as typed so it can be edited; otherwise
				// the buffer is replaced by the result.
				if("∞".equals(res) || "-∞".equals(res)){
					Toast.makeText(mContext, "Cannot be divided by 0", Toast.LENGTH_SHORT).show();
				} else {
					isCalculationDone = true;
					clearSB();
					sb.append(res);
				}
			}
			break;
		}
		
		if(sb.length() > 0){
			// Skipped for an empty buffer, so clearing paths call mHandler.clear or set the
			// display themselves.
			mHandler.insert(sb);
		}
		
		
		switch (id) {
		case R.id.bt_cal:
			break;
		}
	}
	
	/**
	 * A KeyEvent built from only an action and key code; no behaviour is added.
	 */
	public static class DelKeyEvent extends KeyEvent {
		public DelKeyEvent(int action, int keyCode){
			super(action, keyCode);
		}
	}
	
	/**
	 * Returns whether the number being typed consists of a single "0",
	 * so that the next digit replaces it.
	 * */
	public boolean isPrevZero(StringBuilder sb){
		boolean result = false;
		if(sb.length() > 0){
			boolean isTherePoint = false;
			int length = 0;
			
			// Walks back over the trailing run of digits and points, counting it in length. "12+0"
			// gives length 1, no point and a last char of 0, so true; "10" has length 2 and "0.0"
			// has a point, both false.
			for(int i = sb.length() - 1 ; i >= 0 ; i--){
				if(	sb.charAt(i) == '0' || sb.charAt(i) == '1' ||
					sb.charAt(i) == '2' || sb.charAt(i) == '3' ||
					sb.charAt(i) == '4' || sb.charAt(i) == '5' ||
					sb.charAt(i) == '6' || sb.charAt(i) == '7' ||
					sb.charAt(i) == '8' || sb.charAt(i) == '9' ||
					sb.charAt(i) == '0' ){
					length++;
				} else if( sb.charAt(i) == '.'){
					length++;
					isTherePoint =  true;
				} else {
					break;
				}
			}
			
			char prev = sb.charAt(sb.length() - 1);
			if(prev == '0' && !isTherePoint && length == 1){
				result = true;
			}
		}
		
		return result;
	}

	/**
	 * provides whether previous input is an operator
	 * such as '+', '-', 'x', '/'.
	 * */
	boolean isConOperator(StringBuilder sb){
		boolean result = false;
		if(sb.length() > 0){
			// Only the last character matters; the minus checked is the Unicode sign the minus key
			// inserts.
			char prev = sb.charAt(sb.length() - 1);
			if(	prev == '+' ||
				prev == MINUS ||
				prev == MULTIPLY ||
				prev == DIVIDE){
				result = true;
			}
		}
		return result;
	}
	
	/**
	 * The sign is ignored; the call only empties the buffer.
	 */
	public void onKeypressClick(char sign){
		if(sb.length() > 0){
		}
		clearSB();
	}
	
	/**
	 * Clears the shown result when a new number is started after a calculation.
	 * */
	public void checkInputNumber() {
		if (isCalculationDone) {
			clearSB();
			isCalculationDone = false;
		}
	}
	
	/**
	 * This is used for checking availability of point input.
	 * */
	public boolean isAvailableToPoint(StringBuilder sb){
		boolean result = true;
		// Buffers of zero or one character always allow a point.
		if(sb.length() > 1){
			char prev = sb.charAt(sb.length() - 1);
			if(prev == '.'){
				result = false;
				return result;
			}
			// Scans back across the current number's digits; a point found before any other
			// character means the number already has one. "3.14" yields false, "3.1+2" true.
			for (int i = sb.length() - 1; i >= 0; i--) {
				if (sb.charAt(i) == '0' || sb.charAt(i) == '1'
						|| sb.charAt(i) == '2'
						|| sb.charAt(i) == '3'
						|| sb.charAt(i) == '4'
						|| sb.charAt(i) == '5'
						|| sb.charAt(i) == '6'
						|| sb.charAt(i) == '7'
						|| sb.charAt(i) == '8'
						|| sb.charAt(i) == '9' || sb.charAt(i) == '0') {
				} else if (sb.charAt(i) == '.') {
					result = false;
					break;
				} else {
					break;
				}
			}
		}
		return result;
	}
	
	/**
	 * Determines whether input number is over specific digit.
	 * */
	public boolean isOverNumLength(StringBuilder sb){
		boolean result = false;
		if(sb.length() != 0){
			StringBuilder temp = new StringBuilder();
			boolean isTherePoint = false;
			int index = 0, index_of_point = 0;
			
			// Collects the trailing number into temp, reversed, and records in index_of_point how
			// many characters follow its point.
			for(int i = sb.length() - 1; i >= 0; i--){
				if(	sb.charAt(i) == '0' || sb.charAt(i) == '1' ||
					sb.charAt(i) == '2' || sb.charAt(i) == '3' ||
					sb.charAt(i) == '4' || sb.charAt(i) == '5' ||
					sb.charAt(i) == '6' || sb.charAt(i) == '7' ||
					sb.charAt(i) == '8' || sb.charAt(i) == '9' ||
					sb.charAt(i) == '0' || sb.charAt(i) == '.'){
					if(sb.charAt(i) == '.'){
						isTherePoint = true;
						index_of_point = index;
					}
					temp.append(sb.charAt(i));
					index++;
					continue;
				} else {
					break;
				}
			}
			
			// Runs before the new digit is added: a number without a point may reach 15 digits,
			// since 14 passes and 15 is refused; with a point, the point counts toward the length,
			// so 15 characters still pass.
			if( (temp.length() > 15 && isTherePoint) ||
				(temp.length() >= 15 && !isTherePoint) ){
				Toast.makeText(mContext, "Cannot enter more than 15-digit", Toast.LENGTH_SHORT).show();
				result = true;
			} else if(isTherePoint && index_of_point > 9 ){
				Toast.makeText(mContext, "Can not enter more than 15-decimal digits", Toast.LENGTH_SHORT).show();
				result = true;
			}
			
		}
		return result;
	}

}
