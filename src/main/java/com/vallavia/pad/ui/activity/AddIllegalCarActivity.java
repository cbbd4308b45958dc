/*
 * Collects a car's details in a form and hands them to the presenter. onCreate binds the views and
 * builds two option pickers and a spinner. Tapping the address or type row opens a picker, and the
 * picker's listener writes the choice into a text view; the type listener also stores the index in
 * typePosition. Save reads those text views, the plate and engine fields and the region text into
 * a Car and calls the presenter's addCar. When addCar is called back on this view, the car is
 * posted on the default EventBus and the screen closes.
 */
package com.vallavia.pad.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.vallavia.pad.R;
import com.vallavia.pad.base.EventBusMessage;
import com.vallavia.pad.bean.Car;
import com.vallavia.pad.contract.AddIllegalCarContract;
import com.vallavia.pad.presenter.AddIllegalCarPresenter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AddIllegalCarActivity extends BaseActivity implements AddIllegalCarContract.View {
  private AddIllegalCarPresenter mPresenter;
  @BindView(R.id.btn_cancel)
  Button btnCancel;
  @BindView(R.id.txt_Title)
  TextView txtTitle;
  @BindView(R.id.btn_save)
  Button btnSave;
  @BindView(R.id.txt_address)
  TextView txtAddress;
  @BindView(R.id.btn_address)
  LinearLayout btnAddress;
  @BindView(R.id.txt_type)
  TextView txtType;
  @BindView(R.id.btn_type)
  LinearLayout btnType;
  @BindView(R.id.txt_carnum)
  EditText txtCarNum;
  @BindView(R.id.txt_enginenum)
  EditText txtEngineNum;
  @BindView(R.id.spinner_region)
  Spinner spinnerRegion;
  @BindView(R.id.txt_region)
  TextView txtRegion;

  /**
   * 车辆类型. The order defines the saved type code, because the position rather than the text is
   * stored. Add new entries only at the end. IllegalQueryActivity shows a car's type by it.
   */
  static final String[] CAR_TYPES = {
      "大型汽车(黄牌照)", "小型汽车(蓝牌照)", "使馆汽车", "领馆汽车",
      "境外汽车", "外籍汽车(黑牌照)", "两、三轮摩托车", "轻便摩托车",
      "使馆摩托车", "领馆摩托车", "境外摩托车", "外籍摩托车",
      "农用运输车", "拖拉机", "挂车", "教练汽车",
      "教练摩托车", "试验汽车", "试验摩托车", "临时入境汽车",
      "临时入境摩托车", "临时行驶车", "警用汽车", "警用摩托车",
      "香港入境车", "澳门入境车"};

  private OptionsPickerView pvAddress;
  /**
   * Holds the province names. optionsAddressB holds that province's cities at the same index, and
   * optionsAddressC holds that city's districts at the same province and city indexes. The three
   * lists must stay aligned, or the get calls in the select listener throw
   * IndexOutOfBoundsException.
   */
  private ArrayList<String> optionsAddressA = new ArrayList<>();
  private ArrayList<ArrayList<String>> optionsAddressB = new ArrayList<>();
  private ArrayList<ArrayList<ArrayList<String>>> optionsAddressC = new ArrayList<>();

  private OptionsPickerView pvType;
  private ArrayList<String> optionsType = new ArrayList<>();

  /**
   * Index of the chosen entry in CAR_TYPES, saved as the car's type. It stays 0 if the picker is
   * never used, which matches setSelectOptions(0) below.
   */
  private int typePosition = 0;


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_add_illegal_car);
    ButterKnife.bind(this);
    hideToolBar();
    initView();
    // Created after initView, and this activity is passed in as the presenter's view.
    mPresenter = new AddIllegalCarPresenter(this, this);

  }

  private void initView() {
    btnCancel.setVisibility(View.VISIBLE);
    txtTitle.setText("添加车辆");
    btnSave.setVisibility(View.VISIBLE);

    //车辆归属地
    pvAddress = new OptionsPickerView(this);
    optionsAddressA.add("上海");
    optionsAddressA.add("陕西");

    ArrayList<String> shanghai = new ArrayList<>();
    shanghai.add("上海");
    ArrayList<String> shaanxi = new ArrayList<>();
    shaanxi.add("西安");
    shaanxi.add("宝鸡");
    optionsAddressB.add(shanghai);
    optionsAddressB.add(shaanxi);

    ArrayList<ArrayList<String>> shanghai2 = new ArrayList<>();
    ArrayList<String> pudong = new ArrayList<>();
    pudong.add("浦东");
    pudong.add("松江");
    pudong.add("嘉定");
    pudong.add("闵行");
    pudong.add("虹口");
    pudong.add("宝山");
    shanghai2.add(pudong);
    ArrayList<ArrayList<String>> shaanxi2 = new ArrayList<>();
    ArrayList<String> baolin = new ArrayList<>();
    baolin.add("碑林");
    baolin.add("新城");
    baolin.add("莲湖");
    baolin.add("雁塔");
    shaanxi2.add(baolin);
    ArrayList<String> qincheng = new ArrayList<>();
    qincheng.add("秦城");
    qincheng.add("渭水");
    shaanxi2.add(qincheng);
    optionsAddressC.add(shanghai2);
    optionsAddressC.add(shaanxi2);

    pvAddress.setPicker(optionsAddressA, optionsAddressB, optionsAddressC, true);
    pvAddress.setTitle("车辆归属地");

    pvAddress.setCyclic(false, false, false);
    pvAddress.setSelectOptions(0, 0, 0);

    pvAddress.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
      @Override
      public void onOptionsSelect(int options1, int options2, int options3) {
        //返回的分别是三个级别的选中位置
        String opt1tx = optionsAddressA.get(options1);
        // The indexes walk the nested lists. Picking (1, 1, 0) gives "陕西", then its second city
        // "宝鸡", then that city's first district "秦城".
        String opt2tx = optionsAddressB.get(options1).get(options2);
        String opt3tx = optionsAddressC.get(options1).get(options2).get(options3);
        // Names are joined with no separator, so that pick shows "陕西宝鸡秦城".
        String tx = opt1tx + opt2tx + opt3tx;
        txtAddress.setText(tx);

      }
    });

    //车辆类型
    pvType = new OptionsPickerView(this);
    // Keeps the CAR_TYPES order, so a picker position equals the array index stored as the type.
    optionsType.addAll(Arrays.asList(CAR_TYPES));
    pvType.setPicker(optionsType);
    pvType.setTitle("车辆类型");
    pvType.setCyclic(false);
    pvType.setSelectOptions(0);

    pvType.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
      @Override
      public void onOptionsSelect(int options1, int options2, int options3) {
        // For example, choosing the second entry, "小型汽车(蓝牌照)", stores type 1.
        typePosition = options1;
        String type = optionsType.get(options1);
        txtType.setText(type);
      }
    });

    //车辆归属
    final String items[] = {"", "上海"};
    ArrayAdapter<String> aa = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, items);
    spinnerRegion.setAdapter(aa);
    spinnerRegion.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        txtRegion.setText(items[position]);
      }

      @Override
      public void onNothingSelected(AdapterView<?> parent) {

      }
    });


  }

  @OnClick({R.id.btn_cancel, R.id.btn_save, R.id.btn_address, R.id.btn_type})
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.btn_cancel:
        this.finish();
        break;
      case R.id.btn_address:
        pvAddress.show();
        break;
      case R.id.btn_type:
        pvType.show();
        break;
      // Saves without checking any field, so empty address, plate or engine text is passed on as
      // is. The area list always gets exactly one element, the region text.
      case R.id.btn_save:
        Car car = new Car();
        car.setAddress(txtAddress.getText().toString());
        car.setType(typePosition);
        car.setCarnum(txtCarNum.getText().toString());
        car.setEngiuenum(txtEngineNum.getText().toString());
        List<String> list = new ArrayList<>();
        list.add(txtRegion.getText().toString());
        car.setArea(list);
        mPresenter.addCar(car);
        break;
      default:
        break;
    }
  }

  @Override
  public void setPresenter(AddIllegalCarContract.Presenter presenter) {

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
  public void showFailedError() {

  }

  @Override
  public void addCar(Car car) {
    // Called back through the view contract. It posts the car with code 0 on the default EventBus
    // for any subscriber, then closes the form.
    EventBus.getDefault().post(new EventBusMessage(0, car));
    this.finish();
  }
}
