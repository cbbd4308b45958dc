/*
 * Shows the logged-in user's registered cars and lets the user delete one or open the add screen.
 * onCreate attaches an adapter over listCar, creates the presenter and calls loadCars. The
 * presenter answers through refreshList, deleteCar and the loading and error callbacks. The first
 * load, an add event and a successful delete all end in the same loadCars request. Each answer
 * replaces the whole contents of listCar rather than patching single rows.
 */
package com.vallavia.pad.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.vallavia.pad.R;
import com.vallavia.pad.SHTrafficApp;
import com.vallavia.pad.base.EventBusMessage;
import com.vallavia.pad.bean.Car;
import com.vallavia.pad.contract.IllegalQueryContract;
import com.vallavia.pad.presenter.IllegalQueryPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 违章查询：登录用户的车辆（号牌、类型、归属地、违章条数），可删除；添加进入AddIllegalCarActivity，
 * 添加成功（EventBusMessage 0）后重新读取列表。
 */
public class IllegalQueryActivity extends BaseActivity implements IllegalQueryContract.View {

    @BindView(R.id.btn_back)
    LinearLayout btnBack;
    @BindView(R.id.txt_Title)
    TextView txtTitle;
    @BindView(R.id.btn_add)
    Button btnAdd;
    @BindView(R.id.lv)
    ListView lvCar;
    @BindView(R.id.txt_hint)
    TextView txtHint;

    /**
     * Written by setPresenter; onCreate also assigns the presenter it constructs, so both paths
     * leave this field pointing at the same kind of object.
     */
    private IllegalQueryContract.Presenter mPresenter;
    /** 适配器持有同一个列表，只能原地修改 */
    private final List<Car> listCar = new ArrayList<Car>();
    /**
     * Wraps listCar, so refreshList only has to refill the list and call notifyDataSetChanged on
     * this adapter.
     */
    private CarAdapter carAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // BaseActivity.setContentView binds the @BindView fields and the onClick method
        setContentView(R.layout.activity_illegal_query);
        hideToolBar();
        btnBack.setVisibility(View.VISIBLE);
        txtTitle.setText("违章查询");
        // The adapter is created and attached before loadCars runs, so refreshList always finds
        // carAdapter non-null when the presenter answers.
        carAdapter = new CarAdapter(this, R.layout.item_illegal_car, listCar);
        lvCar.setAdapter(carAdapter);
        mPresenter = new IllegalQueryPresenter(this, this);
        loadCars();
    }

    /**
     * 读取全部车辆（一页999辆）
     */
    private void loadCars() {
        // The user id is read from the app singleton on every request, so each reload uses the
        // user who is logged in at that moment.
        mPresenter.getCarList(SHTrafficApp.getInstance().getUser_2().userid, 1, 999);
    }

    @OnClick({R.id.btn_back, R.id.btn_add})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_add:
                startActivity(new Intent(this, AddIllegalCarActivity.class));
                break;
        }
    }

    @Override
    public void onEvent(EventBusMessage eventBusMessage) {
        // AddIllegalCarActivity posts tag 0 with the car it added
        if (eventBusMessage.getTag() == 0) {
            loadCars();
        }
    }

    @Override
    public void refreshList(List<Car> CarList) {
        // Clearing and refilling in place keeps the instance the adapter was built on; a null
        // answer is treated as empty, which clears the rows and shows txtHint.
        listCar.clear();
        if (CarList != null) listCar.addAll(CarList);
        carAdapter.notifyDataSetChanged();
        txtHint.setVisibility(listCar.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showFailedError() {
        showToast("车辆读取失败");
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }

    @Override
    public void deleteCar(boolean isSuccess) {
        // A failed delete shows nothing here and leaves the list as it was; only success reloads,
        // so the removed car disappears from the server copy rather than by a local remove.
        if (isSuccess) {
            showToast("删除成功");
            loadCars();
        }
    }

    @Override
    public void setPresenter(IllegalQueryContract.Presenter presenter) {
        mPresenter = presenter;
    }

    /**
     * An inner class so the delete button's listener can reach mPresenter, and so that getItem
     * reads straight from listCar.
     */
    private class CarAdapter extends ArrayAdapter<Car> {

        private Context context;
        private int resourceID;

        CarAdapter(Context context, int resourceID, List<Car> list) {
            super(context, resourceID, list);
            this.context = context;
            this.resourceID = resourceID;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final Car car = getItem(position);
            View itemView;
            ViewHolder holder;
            // A fresh row is inflated only when there is nothing to recycle; its ViewHolder is
            // stored as the tag, so recycled rows skip the five findViewById lookups.
            if (convertView == null) {
                itemView = LayoutInflater.from(context).inflate(resourceID, null);
                holder = new ViewHolder();
                holder.txtCarNum = (TextView) itemView.findViewById(R.id.txt_carnum);
                holder.txtType = (TextView) itemView.findViewById(R.id.txt_type);
                holder.txtAddress = (TextView) itemView.findViewById(R.id.txt_address);
                holder.txtIllegals = (TextView) itemView.findViewById(R.id.txt_illegals);
                holder.btnDelete = (TextView) itemView.findViewById(R.id.btn_delete);
                itemView.setTag(holder);
            } else {
                itemView = convertView;
                holder = (ViewHolder) itemView.getTag();
            }
            holder.txtCarNum.setText(car.getCarnum());
            // the type is the position in the add screen's type list
            holder.txtType.setText(AddIllegalCarActivity.CAR_TYPES[car.getType()]);
            holder.txtAddress.setText(car.getAddress());
            // A car with null illegals counts as 0; for example, a list of 3 entries displays a
            // count of 3.
            int count = car.getIllegals() == null ? 0 : car.getIllegals().size();
            holder.txtIllegals.setText("违章" + count + "条");
            // The listener is replaced on every bind, and the final car is captured each time, so
            // a recycled row deletes the car it currently shows.
            holder.btnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPresenter.deleteCar(SHTrafficApp.getInstance().getUser_2().userid, car.getCarid());
                }
            });
            return itemView;
        }

        class ViewHolder {
            TextView txtCarNum;
            TextView txtType;
            TextView txtAddress;
            TextView txtIllegals;
            TextView btnDelete;
        }
    }
}
