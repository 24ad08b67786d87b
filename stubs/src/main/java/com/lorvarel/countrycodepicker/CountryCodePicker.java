// Stand-in for the country code picker view the program names com.lorvarel.countrycodepicker
// (a copy of a picker library that no served artifact holds). It shows the selected country's
// dialling code, knows a few countries and their example numbers, and puts the example number
// as hint on the number field it is tied to; a tap lists the countries to pick from. Only the
// members the program calls.
package com.lorvarel.countrycodepicker;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.TextView;

public class CountryCodePicker extends TextView {

    /** Told when another country is selected. */
    public interface OnCountryChangeListener {
        void onCountrySelected();
    }

    // name code, dialling code, country name, example national number
    private static final String[][] COUNTRIES = {
            {"IN", "91", "India", "9876543210"},
            {"AE", "971", "United Arab Emirates", "501234567"},
            {"GB", "44", "United Kingdom", "7400123456"},
            {"US", "1", "United States", "2015550123"},
    };

    /**
     * Only four countries are known, where the library lists every country; a code of any other
     * country leaves the selection unchanged.
     */
    private String[] selected = COUNTRIES[0];
    private EditText numberField;
    private OnCountryChangeListener listener;

    public CountryCodePicker(Context context) {
        this(context, null);
    }

    public CountryCodePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        show();
        // A tap lists the countries; the one picked becomes the selected country.
        setOnClickListener(v -> {
            String[] names = new String[COUNTRIES.length];
            for (int i = 0; i < COUNTRIES.length; i++) {
                names[i] = COUNTRIES[i][2] + " (+" + COUNTRIES[i][1] + ")";
            }
            new AlertDialog.Builder(getContext()).setItems(names, (dialog, which) -> select(COUNTRIES[which])).show();
        });
    }

    public void setEditText_registeredCarrierNumber(EditText editText) {
        numberField = editText;
        show();
    }

    public void setCountryForPhoneCode(int phoneCode) {
        for (String[] country : COUNTRIES) {
            if (country[1].equals(String.valueOf(phoneCode))) {
                select(country);
                return;
            }
        }
    }

    public void setCountryForNameCode(String nameCode) {
        for (String[] country : COUNTRIES) {
            if (country[0].equalsIgnoreCase(nameCode)) {
                select(country);
                return;
            }
        }
    }

    public void setOnCountryChangeListener(OnCountryChangeListener listener) {
        this.listener = listener;
    }

    public String getSelectedCountryCode() {
        return selected[1];
    }

    public String getSelectedCountryNameCode() {
        return selected[0];
    }

    public String getSelectedCountryName() {
        return selected[2];
    }

    /** The selected country's example number, as long as a valid number there is. */
    @Override
    public CharSequence getHint() {
        return selected == null ? "" : selected[3];
    }

    private void select(String[] country) {
        boolean changed = country != selected;
        selected = country;
        show();
        if (changed && listener != null) {
            listener.onCountrySelected();
        }
    }

    private void show() {
        if (selected == null) {
            return;
        }
        setText("+" + selected[1] + " " + selected[0]);
        if (numberField != null) {
            numberField.setHint(selected[3]);
        }
    }
}
