/*
 * Runs a form that creates a new shipping address or edits one passed in as the
 * "ShopUserAddressModel" parcelable extra. A found extra switches the form to edit mode and fills
 * the form. Tapping the province, city or area row opens a PcaPicker with a cached list, or
 * requests that level from AddressApi and lets handleMsg open the picker when the list arrives.
 * Choosing an entry writes its code and name into the shared address model and requests the next
 * level, where the first entry is filled in automatically. Submit checks the fields, sends the
 * model as an add or an update, and finishes with result 100 on success.
 */
package com.garvizo.qysmartcity.shop;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garvizo.qysmartcity.R;
import com.garvizo.qysmartcity.api.AddressApi;
import com.garvizo.qysmartcity.base.BaseActivity;
import com.garvizo.qysmartcity.customview.ClearEditText;
import com.garvizo.qysmartcity.domain.PcaModel;
import com.garvizo.qysmartcity.domain.ShopUserAddressModel;
import com.garvizo.qysmartcity.popup.PcaPicker;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

/*添加或修改收货地址*/
public class QY_Shop_UserAddress_AddActivity extends BaseActivity implements View.OnClickListener, PcaPicker.PcaPickerListener {
    //收货人姓名
    @ViewInject(R.id.et_shop_useraddress_add_userName)
    private ClearEditText nameInput;
    //收货人电话
    @ViewInject(R.id.et_shop_useraddress_add_userPhone)
    private ClearEditText phoneInput;
    //详细地址
    @ViewInject(R.id.et_shop_useraddress_add_detailAddress)
    private ClearEditText detailAddressInput;
    //邮编
    @ViewInject(R.id.et_shop_useraddress_add_zipCode)
    private ClearEditText zipCodeInput;

    //提交按钮
    @ViewInject(R.id.btn_shop_useraddress_add_submit)
    private Button submitButton;

    /**
     * Tapping any of these three rows opens the picker for its level, and the TextViews below show
     * the chosen name, or "——" for a city or area level that has no entries.
     */
    @ViewInject(R.id.ll_shop_useraddress_add_province)
    private LinearLayout provinceLayout;
    @ViewInject(R.id.ll_shop_useraddress_add_city)
    private LinearLayout cityLayout;
    @ViewInject(R.id.ll_shop_useraddress_add_area)
    private LinearLayout areaLayout;
    @ViewInject(R.id.tv_shop_useraddress_add_province)
    private TextView provinceText;
    @ViewInject(R.id.tv_shop_useraddress_add_city)
    private TextView cityText;
    @ViewInject(R.id.tv_shop_useraddress_add_area)
    private TextView areaText;


    //省市县选择器
    private PcaPicker pcaPicker;
    //选择器锚点
    private View pickerAnchor;

    //当前选择器层级 0省 1市 2区县
    private int pickerLevel = 0;
    //数据加载完成后是否弹出选择器
    private boolean pendingLoad = false;
    //是否可以操作省级选择器
    private boolean provinceEnabled = true;
    //编辑模式 0新增 1修改
    private int editMode = 0;

    /**
     * Lists cached per level from the last region response; a row tap shows its cached list when
     * it is non-empty and otherwise asks the server.
     */
    private List<PcaModel> provinces;
    private List<PcaModel> cities;
    private List<PcaModel> areas;

    /**
     * The model being built: picker choices write region codes and names into it as they happen,
     * submit copies the four text fields in, and the whole model is sent to the add or update
     * call.
     */
    private ShopUserAddressModel address;
    private String titleText;

    //地址接口
    private AddressApi requestManager;

    @Override
    public void initData() {
        // All region, add and update requests, and the pcaList result read in handleMsg, go
        // through this one instance.
        requestManager = AddressApi.getInstance();
    }

    private Bundle intentExtras;

    private Context context;

    @Override
    public String initTitle() {
        return titleText;
    }

    @Override
    public void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.qy_shop_useraddress_add);
        // inject resolves the annotated ids against the layout set on the line above, so it must
        // follow setContentView and come before any injected field is used.
        ViewUtils.inject(QY_Shop_UserAddress_AddActivity.this);
        intentExtras = getIntent().getExtras();
        context = this;
        // Empty model for new mode; in edit mode the parcelable below replaces it.
        address = new ShopUserAddressModel();

        provinceLayout.setOnClickListener(this);
        cityLayout.setOnClickListener(this);
        areaLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        if (intentExtras != null) {
            // A missing parcelable gives null, which falls back to an empty model and leaves the
            // form in new mode.
            address = intentExtras.getParcelable("ShopUserAddressModel");
            if (address != null) {
                editMode = 1;
                fillForm();
            } else {
                address = new ShopUserAddressModel();
            }
        }

        // The title is only chosen here, so initTitle returns null until this method has run.
        if (editMode == 0) {
            titleText = "新建收货地址";
        } else {
            titleText = "修改收货地址";
        }
    }

    /**
     * 填充已有地址信息
     */
    private void fillForm() {
        // Only the shown fields are filled here; the saved region codes stay in the model and are
        // used by the city and area taps to load their lists.
        nameInput.setText(address.getMp_name());
        phoneInput.setText(address.getMp_phone());
        detailAddressInput.setText(address.getMp_addr());
        zipCodeInput.setText(address.getMp_postcode());
        provinceText.setText(address.getMp_cityname1());
        cityText.setText(address.getMp_cityname2());
        areaText.setText(address.getMp_cityname3());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_shop_useraddress_add_province:
                // Province lists are requested with code "0" and type 1; across this class the
                // request type is always pickerLevel + 1.
                if (provinceEnabled) {
                    pickerLevel = 0;
                    pickerAnchor = provinceLayout;

                    // A non-empty cached list opens at once; otherwise pendingLoad tells handleMsg
                    // to open the picker when the list arrives.
                    if (provinces != null && provinces.size() > 0) {
                        pendingLoad = false;
                        pcaPicker = new PcaPicker(QY_Shop_UserAddress_AddActivity.this, pickerAnchor, provinces);
                        pcaPicker.showAt(pickerAnchor);
                        pcaPicker.setPcaPickerListener(QY_Shop_UserAddress_AddActivity.this);
                    } else {
                        pendingLoad = true;
                        loadRegion("加载省数据", 0 + "", 1);
                    }
                }
                break;
            case R.id.ll_shop_useraddress_add_city:
                pickerLevel = 1;
                pickerAnchor = cityLayout;

                // In new mode with no cached cities the tap does nothing, since cities only arrive
                // after a province is chosen; in edit mode it loads the cities of the saved
                // province code.
                if (cities != null && cities.size() > 0) {
                    pendingLoad = false;
                    pcaPicker = new PcaPicker(QY_Shop_UserAddress_AddActivity.this, pickerAnchor, cities);
                    pcaPicker.showAt(pickerAnchor);
                    pcaPicker.setPcaPickerListener(QY_Shop_UserAddress_AddActivity.this);
                } else {
                    if (editMode == 1) {
                        if (address != null) {
                            pendingLoad = true;
                            loadRegion("加载市数据", address.getMp_citycode1(), 2);
                        }
                    }
                }
                break;

            case R.id.ll_shop_useraddress_add_area:
                pickerLevel = 2;
                pickerAnchor = areaLayout;

                // Same as the city row, but an edit-mode load uses the saved city code with type
                // 3.
                if (areas != null && areas.size() > 0) {
                    pendingLoad = false;
                    pcaPicker = new PcaPicker(QY_Shop_UserAddress_AddActivity.this, pickerAnchor, areas);
                    pcaPicker.showAt(pickerAnchor);
                    pcaPicker.setPcaPickerListener(QY_Shop_UserAddress_AddActivity.this);
                } else {
                    if (editMode == 1) {
                        if (address != null) {
                            pendingLoad = true;
                            loadRegion("加载县区数据", address.getMp_citycode2(), 3);
                        }
                    }
                }
                break;
            case R.id.btn_shop_useraddress_add_submit:
                // Fields are checked in this order, and the first empty one shows its toast and
                // returns, so nothing is sent.
                String name = nameInput.getText().toString();
                if (StringUtils.isEmpty(name)) {
                    showToast("请输入收货人姓名");
                    return;
                }
                String phone = phoneInput.getText().toString();
                if (StringUtils.isEmpty(phone)) {
                    showToast("请输入收货人电话");
                    return;
                }

                // Only the province code is required; city and area may be empty strings, as when
                // the chosen province has no cities.
                if (StringUtils.isEmpty(address.getMp_citycode1())) {
                    showToast("请选择省市县");
                    return;
                }

                String detailAddress = detailAddressInput.getText().toString();
                if (StringUtils.isEmpty(detailAddress)) {
                    showToast("请填写收货人详细地址");
                    return;
                }

                String zipCode = zipCodeInput.getText().toString();
                if (StringUtils.isEmpty(zipCode)) {
                    showToast("请填写邮编");
                    return;
                }

                // The text fields are written into the model only after every check has passed.
                address.setMp_name(name);
                address.setMp_phone(phone);
                address.setMp_addr(detailAddress);
                address.setMp_postcode(zipCode);

                // Both success messages set result 100 and finish; a failed add only shows a toast
                // and keeps the form open for another try.
                if (editMode == 0) {
                    submitAdd();
                } else {
                    submitUpdate();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 提交新建
     */
    private void submitAdd() {
        // A new HttpUtils is made per request, and the handler is set before the call so the
        // result message reaches handleMsg.
        httpUtils = new HttpUtils();
        showProcessDialog("正在添加", dismiss);
        requestManager.setHandler(mHandler);
        requestManager.addUserAddress(httpUtils, application.getSessionid(), address);
    }

    /**
     * 提交修改
     */
    private void submitUpdate() {
        httpUtils = new HttpUtils();
        showProcessDialog("正在更新", dismiss);
        requestManager.setHandler(mHandler);
        requestManager.updateUserAddress(httpUtils, application.getSessionid(), address);
    }

    /**
     * 加载地址数据，提示为空时不显示加载框
     */
    private void loadRegion(String msg, String ap_code, int ap_type) {
        // An empty msg skips the progress dialog; handleMsg uses this for its automatic follow-up
        // loads, e.g. loadRegion("", firstCityCode, 3).
        httpUtils = new HttpUtils();
        if (StringUtils.isNotEmpty(msg)) {
            showProcessDialog(msg, dismiss);
        }
        requestManager.setHandler(mHandler);
        requestManager.getPcaList(httpUtils, application.getSessionid(), ap_code, ap_type);
    }

    @Override
    public void handleMsg(Message msg) {
        switch (msg.what) {
            //添加成功
            case 17074:
                showToast("您的收货地址添加成功");
                setResult(100);
                finish();
                break;

            //添加失败
            case 17075:
                showToast("您的收货地址添加失败，请稍后重试");
                break;
            //更新成功
            case 17078:
                showToast("您的收货地址更新成功");
                setResult(100);
                finish();
                break;
            //省市县数据加载成功
            case 17090:
                // The list is routed by pickerLevel, not by which request produced it, so
                // pickerLevel must already name the requested level when this message is handled;
                // row taps set it before loading and onPcaSelected sets it right after.
                List<PcaModel> list = requestManager.pcaList;
                switch (pickerLevel) {
                    case 0:
                        provinces = list;
                        if (pendingLoad) {
                            pendingLoad = false;
                            pcaPicker = new PcaPicker(QY_Shop_UserAddress_AddActivity.this, pickerAnchor, provinces);
                            pcaPicker.showAt(pickerAnchor);
                            pcaPicker.setPcaPickerListener(QY_Shop_UserAddress_AddActivity.this);
                        }
                        break;
                    case 1:
                        cities = list;
                        // With pendingLoad set by a row tap, a non-empty list opens the picker;
                        // otherwise this answers a province choice. Example: province P with
                        // cities [C1, C2] shows C1, stores C1's code and name, sets pickerLevel to
                        // 2 and silently loads C1's areas.
                        if (pendingLoad && cities.size() > 0) {
                            pickerLevel = 1;
                            pcaPicker = new PcaPicker(QY_Shop_UserAddress_AddActivity.this, pickerAnchor, cities);
                            pcaPicker.showAt(pickerAnchor);
                            pcaPicker.setPcaPickerListener(QY_Shop_UserAddress_AddActivity.this);
                            pendingLoad = false;
                        } else {
                            pickerLevel = 2;
                            if (list.size() > 0) {
                                cityText.setText(cities.get(0).getAp_name());
                                address.setMp_citycode2(cities.get(0).getAp_code());
                                address.setMp_cityname2(cities.get(0).getAp_name());
                                loadRegion("", cities.get(0).getAp_code(), 3);
                            } else {
                                // A province without cities shows "——" for city and area, clears
                                // the area list so the area row has nothing to show, and clears
                                // the earlier city and area of the address.
                                cityText.setText("——");
                                areaText.setText("——");
                                areas = null;
                                address.setMp_citycode2("");
                                address.setMp_cityname2("");
                                address.setMp_citycode3("");
                                address.setMp_cityname3("");
                            }
                        }
                        break;
                    case 2:
                        areas = list;
                        provinceEnabled = true;
                        // Like the city case: after a city choice the first area is filled in. For
                        // areas [A1, A2] the row shows A1 and A1's code is stored; an empty list
                        // stores empty strings and shows "——".
                        if (pendingLoad && areas.size() > 0) {
                            pendingLoad = false;
                            pcaPicker = new PcaPicker(QY_Shop_UserAddress_AddActivity.this, pickerAnchor, areas);
                            pcaPicker.showAt(pickerAnchor);
                            pcaPicker.setPcaPickerListener(QY_Shop_UserAddress_AddActivity.this);
                        } else {
                            if (list.size() > 0) {
                                areaText.setText(areas.get(0).getAp_name());
                                address.setMp_citycode3(areas.get(0).getAp_code());
                                address.setMp_cityname3(areas.get(0).getAp_name());
                            } else {
                                areaText.setText("——");
                                address.setMp_citycode3("");
                                address.setMp_cityname3("");
                            }
                        }
                        break;
                }
                break;
        }
        // The base handler runs after this class's own handling, for every message code, including
        // those not handled here.
        super.handleMsg(msg);
    }

    @Override
    public void onPcaSelected(PcaModel addressObj) {
        // pendingLoad is already false here, because every path that shows a picker clears it, so
        // the next-level response fills in its first entry. A province choice therefore chains to
        // its first city and that city's first area.
        switch (pickerLevel) {
            case 0:
                provinceText.setText(addressObj.getAp_name());
                address.setMp_citycode1(addressObj.getAp_code());
                address.setMp_cityname1(addressObj.getAp_name());
                loadRegion("加载市数据", addressObj.getAp_code(), 2);
                pickerLevel = 1;
                break;
            case 1:
                cityText.setText(addressObj.getAp_name());
                address.setMp_citycode2(addressObj.getAp_code());
                address.setMp_cityname2(addressObj.getAp_name());
                loadRegion("加载县区数据", addressObj.getAp_code(), 3);
                pickerLevel = 2;
                break;
            case 2:
                // An area choice ends the chain and sends no request.
                address.setMp_citycode3(addressObj.getAp_code());
                address.setMp_cityname3(addressObj.getAp_name());
                areaText.setText(addressObj.getAp_name());
                break;
        }
    }

    @Override
    public void clearData() {

    }

    @Override
    public void httpUtilsOnDismiss() {

    }
}
