/*
 * Three-column province, city and area picker whose data is read once from the bundled region JSON
 * when the builder is made. The columns cascade: a province change refills the cities with the
 * first one selected, which refills the areas. A city change refills only the areas, each time
 * using the current picker values as array indexes. setProvince() must come before setCity(),
 * since cities are searched in the province shown. Confirm dismisses, then passes the displayed
 * text of all three pickers to the listener.
 */
package com.quavilix.consortium.dialog;

import android.content.Context;
import android.widget.NumberPicker;

import com.quavilix.base.BaseDialog;
import com.quavilix.base.action.AnimAction;
import com.jwfy.consortium.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * 省市区选择框。地区数据来自随应用发布的 res/raw/region.json：
 * [{"name": 省, "city": [{"name": 市, "area": [区, ...]}, ...]}, ...]
 */
public final class AddressDialog {

    public static final class Builder extends BaseDialog.Builder<Builder> {

        private final NumberPicker mProvinceView;
        private final NumberPicker mCityView;
        private final NumberPicker mAreaView;

        private final JSONArray mProvinces;
        private OnListener mListener;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_address);
            setAnimStyle(AnimAction.ANIM_BOTTOM);

            mProvinceView = findViewById(R.id.np_address_province);
            mCityView = findViewById(R.id.np_address_city);
            mAreaView = findViewById(R.id.np_address_area);
            // Throws IllegalStateException when the resource can't be read or parsed, so the
            // builder can't be created without region data.
            mProvinces = readRegions(context);

            // A new province always starts at its first city, whatever city was chosen before.
            mProvinceView.setOnValueChangedListener((picker, oldVal, newVal) -> showCities(0));
            mCityView.setOnValueChangedListener((picker, oldVal, newVal) -> showAreas());

            findViewById(R.id.tv_address_cancel).setOnClickListener(v -> {
                dismiss();
                if (mListener != null) {
                    mListener.onCancel(getDialog());
                }
            });
            findViewById(R.id.tv_address_confirm).setOnClickListener(v -> {
                dismiss();
                if (mListener != null) {
                    // The three names are the labels showing in the pickers at the moment of the
                    // click.
                    mListener.onSelected(getDialog(), selected(mProvinceView), selected(mCityView), selected(mAreaView));
                }
            });

            // Fills the first state: first province, its first city and that city's areas.
            show(mProvinceView, names(mProvinces), 0);
            showCities(0);
        }

        /**
         * 预选省份；找不到（包括 ""）时保持第一个
         */
        public Builder setProvince(String province) {
            int index = indexOf(names(mProvinces), province);
            if (index != -1) {
                mProvinceView.setValue(index);
                // Resets the city to the first one of the newly chosen province.
                showCities(0);
            }
            return this;
        }

        /**
         * 在当前省份中预选城市；找不到（包括 ""）时保持第一个
         */
        public Builder setCity(String city) {
            int index = indexOf(mCityView.getDisplayedValues(), city);
            if (index != -1) {
                // Refills the city column with the match selected, which also refills the areas
                // from that city.
                showCities(index);
            }
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        private void showCities(int selected) {
            // The province picker's value is its index in mProvinces, because show() sets the
            // range 0 to length-1 over the same order.
            JSONArray cities = mProvinces.optJSONObject(mProvinceView.getValue()).optJSONArray("city");
            show(mCityView, names(cities), selected);
            showAreas();
        }

        private void showAreas() {
            JSONArray cities = mProvinces.optJSONObject(mProvinceView.getValue()).optJSONArray("city");
            JSONArray areas = cities.optJSONObject(mCityView.getValue()).optJSONArray("area");
            String[] names = new String[areas.length()];
            for (int i = 0; i < names.length; i++) {
                names[i] = areas.optString(i);
            }
            show(mAreaView, names, 0);
        }

        private static void show(NumberPicker picker, String[] values, int selected) {
            // The old values must go before the range shrinks, or the picker rejects the range.
            picker.setDisplayedValues(null);
            picker.setMinValue(0);
            picker.setMaxValue(values.length - 1);
            picker.setDisplayedValues(values);
            picker.setValue(selected);
            picker.setWrapSelectorWheel(false);
        }

        private static String selected(NumberPicker picker) {
            // The value is the selected index into the displayed labels, so this returns the label
            // shown.
            return picker.getDisplayedValues()[picker.getValue()];
        }

        private static String[] names(JSONArray array) {
            String[] names = new String[array.length()];
            for (int i = 0; i < names.length; i++) {
                // optString gives "" for an entry with no name.
                names[i] = array.optJSONObject(i).optString("name");
            }
            return names;
        }

        private static int indexOf(String[] values, String value) {
            for (int i = 0; i < values.length; i++) {
                // A null value matches nothing, giving -1.
                if (values[i].equals(value)) {
                    return i;
                }
            }
            return -1;
        }

        private static JSONArray readRegions(Context context) {
            try (InputStream in = context.getResources().openRawResource(R.raw.region)) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int length;
                while ((length = in.read(buffer)) != -1) {
                    out.write(buffer, 0, length);
                }
                // Bytes are collected first and decoded once, so a UTF-8 character split across
                // two 4096-byte reads still decodes whole.
                return new JSONArray(new String(out.toByteArray(), StandardCharsets.UTF_8));
            } catch (IOException | JSONException e) {
                throw new IllegalStateException("res/raw/region.json is unreadable", e);
            }
        }
    }

    public interface OnListener {

        /**
         * 选择完成
         */
        void onSelected(BaseDialog dialog, String province, String city, String area);

        /**
         * 点击了取消
         */
        default void onCancel(BaseDialog dialog) {
        }
    }
}
