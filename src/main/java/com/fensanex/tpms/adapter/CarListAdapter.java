/*
 * Backs a ListView of cars with the list the caller passes in, which it keeps by reference and
 * edits in place instead of copying. getView binds each row's icon, name and delete button from
 * that list. The handler is the only way the owner learns that a car was deleted, and clearData
 * empties the same shared list.
 */
package com.fensanex.tpms.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.easy.chooseimageortackphoto.utils.BitmapUtils;
import com.fensanex.tpms.R;
import com.fensanex.tpms.activity.MyApplication;
import com.fensanex.tpms.database.Car;
import com.fensanex.tpms.database.DBService;

import java.util.List;
import java.util.Objects;

/**
 * The side menu's car list. A row's delete control removes the car from the database and the
 * list, clears the current car when it was the one deleted, and sends message 67 to the handler.
 */
public class CarListAdapter extends BaseAdapter {
    /**
     * Sent as the message's what value after each delete, so the handler's owner must check for
     * this same number.
     */
    public static final int MSG_REFRESH = 67;

    private final Context mContext;
    private final List<Car> mCars;
    private final Handler mHandler;

    public CarListAdapter(Context context, List<Car> cars, Handler handler) {
        mContext = context;
        // Kept by reference, so clearData and the delete button both change the caller's own list.
        mCars = cars;
        mHandler = handler;
    }

    public void clearData() {
        mCars.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mCars.size();
    }

    @Override
    public Car getItem(int position) {
        return mCars.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so every row after a deleted one gets a new id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is, and only a missing row is inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_car_list, parent, false);
        }
        final Car car = mCars.get(position);
        ImageView ivIcon = convertView.findViewById(R.id.item_car_iv_icon);
        // A null or empty path skips decoding. A path that can't be read makes getBitmapFromUri
        // return null. Both cases fall back to the default icon. Decoding runs again on every
        // bind.
        Bitmap icon = TextUtils.isEmpty(car.getIconPath()) ? null
                : BitmapUtils.getBitmapFromUri(mContext, Uri.parse(car.getIconPath()));
        if (icon != null) {
            ivIcon.setImageBitmap(icon);
        } else {
            ivIcon.setImageResource(R.drawable.cardefault_icon);
        }
        ((TextView) convertView.findViewById(R.id.item_car_tv_name)).setText(car.getName());
        Button btnDelete = convertView.findViewById(R.id.item_car_btn_delete);
        // A new listener is set on every bind, so a recycled row's button always acts on the car
        // now shown in it, captured as the final local car.
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Compared by _id, not by reference, so a different Car object loaded for the same
                // row still counts as the current car.
                Car current = MyApplication.getInstance().getCar();
                DBService.delete(car);
                mCars.remove(car);
                if (current != null && Objects.equals(current.get_id(), car.get_id())) {
                    MyApplication.getInstance().setCar(null);
                }
                notifyDataSetChanged();
                mHandler.sendEmptyMessage(MSG_REFRESH);
            }
        });
        return convertView;
    }
}
