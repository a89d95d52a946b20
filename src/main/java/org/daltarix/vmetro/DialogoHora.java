package org.daltarix.vmetro;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.widget.TimePicker;

/**
 * Time picker opened at the time_hour and time_minute arguments. The time set is sent to the
 * handler as a Message whose data holds time_hour and time_minute.
 */
public class DialogoHora extends DialogFragment implements TimePickerDialog.OnTimeSetListener {

	private Handler handler;

	public DialogoHora(Handler handler) {
		this.handler = handler;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Bundle bundle = getArguments();
		int hora = bundle.getInt(Comunes.HOUR);
		int minuto = bundle.getInt(Comunes.MINUTE);
		return new TimePickerDialog(getActivity(), this, hora, minuto, true);
	}

	@Override
	public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		Bundle bundle = new Bundle();
		bundle.putInt(Comunes.HOUR, hourOfDay);
		bundle.putInt(Comunes.MINUTE, minute);
		Message msg = new Message();
		msg.setData(bundle);
		handler.sendMessage(msg);
	}

}
