/*
 * Sets or changes the PIN stored under hideAppPin in default shared preferences. The isSetPin
 * extra, true when absent, picks the mode. Set mode needs a new PIN typed twice, while update mode
 * also needs an old PIN equal to the stored value. Done runs those checks: success goes to
 * setOrUpdatePin, which saves and closes, and failure goes to checkPinValidation, which flags
 * fields and shows a toast.
 */
package jaltelin.comp.pclauncher.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import jaltelin.comp.pclauncher.R;

public class HideAppSetPin extends Activity {

    private boolean isSetPin;
    private EditText et_enter_pin,et_confirm_pin,et_enter_old_pin;
    private SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hide_app_set_pin_layout);

        isSetPin = getIntent().getBooleanExtra("isSetPin",true);

        et_enter_pin = findViewById(R.id.et_enter_pin);
        et_confirm_pin = findViewById(R.id.et_confirm_pin);
        et_enter_old_pin = findViewById(R.id.et_enter_old_pin);

        TextView tv_old_pin = findViewById(R.id.tv_old_pin);
        // The old-PIN label and field are made visible only in update mode.
        if (!isSetPin){
            tv_old_pin.setVisibility(View.VISIBLE);
            et_enter_old_pin.setVisibility(View.VISIBLE);
        }

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        findViewById(R.id.tv_done).setOnClickListener(new DoneButtonListener());
        findViewById(R.id.iv_back).setOnClickListener(new BackButtonListener());
    }

    class DoneButtonListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            if(isSetPin) {
                if (!et_enter_pin.getText().toString().isEmpty() && !et_confirm_pin.getText().toString().isEmpty() && et_enter_pin.getText().toString().equals(et_confirm_pin.getText().toString())){
                    setOrUpdatePin();
                }else {
                    checkPinValidation();
                }
            } else{
                // The emptiness check on the old PIN also stops an empty field from matching the
                // empty default when no PIN is stored yet.
                if (!et_enter_old_pin.getText().toString().isEmpty() && !et_enter_pin.getText().toString().isEmpty() && !et_confirm_pin.getText().toString().isEmpty() && et_enter_old_pin.getText().toString().equals(sharedPreferences.getString("hideAppPin","")) && et_enter_pin.getText().toString().equals(et_confirm_pin.getText().toString())){
                    setOrUpdatePin();
                }else {
                    checkPinValidation();
                }
            }
        }
    }

    class BackButtonListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            finish();
            overridePendingTransition(R.anim.anim_left_in,R.anim.anim_left_out);
        }
    }

    private void setOrUpdatePin() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // The PIN is saved exactly as typed, replacing any earlier value, and apply writes it
        // asynchronously before the activity closes.
        editor.putString("hideAppPin",et_enter_pin.getText().toString());
        editor.apply();
        if (isSetPin){
            Toast.makeText(this,"Hide app pin setup successful",Toast.LENGTH_SHORT).show();
        }else {
            Toast.makeText(this,"Hide app pin updated successfully",Toast.LENGTH_SHORT).show();
        }
        finish();
        overridePendingTransition(R.anim.anim_left_in,R.anim.anim_left_out);
    }

    private void checkPinValidation() {
        // The old pin field is only shown when updating an existing pin
        if (!isSetPin && et_enter_old_pin.getText().toString().isEmpty()){
            et_enter_old_pin.setError("Empty");
        }else if (et_enter_pin.getText().toString().isEmpty()){
            et_enter_pin.setError("Empty");
        }else if (et_confirm_pin.getText().toString().isEmpty()){
            et_confirm_pin.setError("Empty");
        }
        // A toast is shown whatever was flagged, so in set mode an empty field still reports "Pin
        // doesn't match". In update mode, an old PIN of 1234 against a stored 4321 reports the old
        // PIN even if the new fields also differ. Only a correct old PIN leads to "New Pin doesn't
        // match".
        if (isSetPin){
            Toast.makeText(this,"Pin doesn't match",Toast.LENGTH_SHORT).show();
        }else {
            if (!et_enter_old_pin.getText().toString().equals(sharedPreferences.getString("hideAppPin",""))){
                Toast.makeText(this,"Incorrect old Pin",Toast.LENGTH_SHORT).show();
            }else {
                Toast.makeText(this,"New Pin doesn't match",Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.anim_left_in,R.anim.anim_left_out);
    }
}
