/*
 * Builds one Retrofit client when the class loads and wraps each IRestService endpoint in a method
 * that assembles its request body. Most wrappers read the session token from PreferenceHandler at
 * the moment they run and put it into a HashMap or onto a request model, then pass that to the
 * matching interface method. Every wrapper returns an unsent Call; the caller chooses execute or
 * enqueue, and a Call runs only once, so a retry needs clone(). The only state is the eagerly
 * built singleton, its static Retrofit adapter and the generated service proxy.
 */
package com.misano.digidental.webservice;

import android.text.TextUtils;

import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;
import com.misano.digidental.BuildConfig;
import com.misano.digidental.model.Address;
import com.misano.digidental.model.BaseResponse;
import com.misano.digidental.model.CategoryProductModel;
import com.misano.digidental.model.ChargeCreditReq;
import com.misano.digidental.model.CreditPackageModel;
import com.misano.digidental.model.CreditStatusReq;
import com.misano.digidental.model.GetCreditModel;
import com.misano.digidental.model.GetPaymentTypeRes;
import com.misano.digidental.model.PreferenceHandler;
import com.misano.digidental.model.PublicModel;
import com.misano.digidental.model.SearchReqModel;
import com.misano.digidental.model.SendAddressModel;
import com.misano.digidental.model.StatusOrderModel;
import com.misano.digidental.model.response.AddressModel;
import com.misano.digidental.model.response.Addresslist;
import com.misano.digidental.model.response.CategoryModel;
import com.misano.digidental.model.response.CommentModel;
import com.misano.digidental.model.response.ConfigModel;
import com.misano.digidental.model.response.DeliveryTypeModel;
import com.misano.digidental.model.response.DetailProductModel;
import com.misano.digidental.model.response.DocumentModel;
import com.misano.digidental.model.response.HistoryOrderModel;
import com.misano.digidental.model.response.HomeModel;
import com.misano.digidental.model.response.LikeModel;
import com.misano.digidental.model.response.LoginRes;
import com.misano.digidental.model.response.NotificationModel;
import com.misano.digidental.model.response.OrderDetailModel;
import com.misano.digidental.model.response.OrderReqModel;
import com.misano.digidental.model.response.OrderResModel;
import com.misano.digidental.model.response.ProfileModel;
import com.misano.digidental.model.response.ProfileRes;
import com.misano.digidental.model.response.UpdateRes;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Helps to instantiate endpoints and prepare and perform endpoint calls
 */
public class ServiceHelper {
    /** The server's root; the system property digidental.endpoint points it elsewhere (e.g. at the stand-in). */
    public static final String ENDPOINT = System.getProperty("digidental.endpoint", "http://api.example/");

    /**
     * Built during class initialization, so it must stay declared after ENDPOINT.
     * System.getProperty is not a compile-time constant, so if this line came first the
     * constructor would see ENDPOINT as null and Retrofit's baseUrl would fail.
     */
    private static ServiceHelper instance = new ServiceHelper(ENDPOINT);
    /**
     * Static although the constructor sets it; the private constructor is called only from the
     * initializer above, so it is assigned once.
     */
    private static Retrofit restAdapter;

    /**
     * Retrofit-generated proxy for IRestService; every wrapper below delegates to it.
     */
    private IRestService service;

    /**
     * The adapter has to exist before create() can generate the proxy, so these two steps run in
     * this order.
     */
    private ServiceHelper(String endPoint) {
        restAdapter = createAdapter(endPoint);
        service = restAdapter.create(IRestService.class);
    }

    /**
     * Returns the eagerly built instance. No locking is needed, because the JVM initializes the
     * class once.
     */
    public static ServiceHelper getInstance() {
        return instance;
    }

    /**
     * The base URL must end in a slash or Retrofit's baseUrl throws IllegalArgumentException; this
     * includes a value supplied through the system property.
     */
    private Retrofit createAdapter(String endPoint) {

        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        // Connect and read timeouts are both 100 seconds; the write timeout keeps OkHttp's
        // default.
        httpClient.readTimeout(100, TimeUnit.SECONDS).connectTimeout
                (100, TimeUnit.SECONDS);

        // As a network interceptor, Stetho sees each request as it goes on the wire, including
        // headers OkHttp adds itself.
        httpClient.addNetworkInterceptor(new StethoInterceptor());

        GsonBuilder builder = new GsonBuilder();
        // Maps Java fields such as orderId to JSON keys such as order_id for model classes without
        // explicit names. Keys put into a HashMap are written literally, so the wrappers'
        // camelCase keys reach the server unchanged.
        builder.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES);
        // registerTypeAdapter matches BaseResponse exactly, so only calls typed BaseResponse use
        // this Deserializer; other response classes are not routed through this registration.
        builder.registerTypeAdapter(BaseResponse.class, new Deserializer<BaseResponse>());

        return new Retrofit.Builder()
                .baseUrl(endPoint)
                .addConverterFactory(GsonConverterFactory.create(builder.create()))
                .client(httpClient.build())
                .build();
    }

    /**
     * Sends only the mobile number, as {"mobile": mobile}, with no session token.
     */
    public Call<LoginRes> login(String mobile) {
        HashMap<String, String> map = new HashMap<>(1);
        map.put("mobile", mobile);
        return service.login(map);
    }

    /**
     * The token is read when this method runs, not when the returned Call executes, so a token
     * stored later is not picked up.
     */
    public Call<ProfileRes> verifyMobile(String codeAuth) {
        HashMap<String, String> map = new HashMap<>(2);
        map.put("activationCode", codeAuth);
        map.put("token", PreferenceHandler.getToken());
        return service.verifyMobile(map);
    }

    public Call<UpdateRes> checkUpdate() {
        HashMap<String, String> map = new HashMap<>(2);
        // The version code goes out as a decimal string, so version code 12 becomes "12", next to
        // the fixed platform name.
        map.put("currentVersion", String.valueOf(BuildConfig.VERSION_CODE));
        map.put("os", "android");
        return service.checkUpdate(map);
    }

    public Call<HomeModel> getHomeData() {
        HashMap<String, String> map = new HashMap<>(1);
        map.put("token", PreferenceHandler.getToken());
        return service.getHomeData(map);
    }

    public Call<BaseResponse> upload(File file, int fileType) {
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), file);
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName
                (), requestFile);
        // The token goes in the "token" header rather than the body, and fileType is its own form
        // field, so 3 becomes the part fileType=3.
        return service.uploadFile(PreferenceHandler.getToken(), part,
                MultipartBody.Part.createFormData("fileType", String.valueOf(fileType)));
    }

    public Call<ProfileRes> getProfile() {
        HashMap<String, String> map = new HashMap<>(1);
        map.put("token", PreferenceHandler.getToken());
        return service.GetProfile(map);
    }

    public Call<DocumentModel> getDocuments() {
        HashMap<String, String> map = new HashMap<>(1);
        map.put("token", PreferenceHandler.getToken());
        return service.getDocuments(map);
    }

    public Call<OrderResModel> registerOrder(OrderReqModel reqModel) {
        // The caller's own model receives the token through setToken before it is sent as the
        // body.
        reqModel.setToken(PreferenceHandler.getToken());
        return service.registerOrder(reqModel);
    }

    /**
     * Sends the model as given; no token is added here.
     */
    public Call<LoginRes> register(ProfileModel profileModel) {
        return service.register(profileModel);
    }

    public Call<CategoryProductModel> getMyFavourite() {
        HashMap<String, String> map = new HashMap<>(1);
        map.put("token", PreferenceHandler.getToken());
        return service.getMyFavourite(map);
    }

    public Call<CategoryProductModel> Search(SearchReqModel model) {
        // As in registerOrder, the passed model gets the current token before it is sent.
        model.setToken(PreferenceHandler.getToken());
        return service.Search(model);
    }

    public Call<HistoryOrderModel> getMyOrders() {
        HashMap<String, String> map = new HashMap<>(1);
        map.put("token", PreferenceHandler.getToken());
        return service.getMyOrders(map);
    }
    public Call<HistoryOrderModel> GetCardOrders() {
        HashMap<String, String> map = new HashMap<>(1);
        map.put("token", PreferenceHandler.getToken());
        return service.GetCardOrders(map);
    }

    /**
     * The order id is passed through as a string without conversion.
     */
    public Call<OrderDetailModel> getOrderDetail(String id) {
        HashMap<String, String> map = new HashMap<>(2);
        map.put("token", PreferenceHandler.getToken());
        map.put("orderId", id);
        return service.getOrderDetail(map);
    }

    public Call<GetPaymentTypeRes> getPaymentType(String id) {
        HashMap<String, String> map = new HashMap<>(2);
        map.put("token", PreferenceHandler.getToken());
        map.put("destinationCityId", id);
        return service.getPaymentType(map);
    }


    public Call<CategoryProductModel> getProductCategory(String categoryId) {
        HashMap<String, String> map = new HashMap<>(2);
        map.put("token", PreferenceHandler.getToken());
        map.put("categoryId", categoryId);
        return service.getProductCategory(map);
    }

    public Call<CategoryProductModel> GetSpecialSaleProducts() {
        HashMap<String, String> map = new HashMap<>(1);
        map.put("token", PreferenceHandler.getToken());
        return service.GetSpecialSaleProducts(map);
    }
    public Call<CategoryProductModel> GetNewProducts() {
        HashMap<String, String> map = new HashMap<>(1);
        map.put("token", PreferenceHandler.getToken());
        return service.GetNewProducts(map);
    }

    /**
     * Sends the product id to the toggleFavourite path; the answer is parsed as LikeModel.
     */
    public Call<LikeModel> setFavourite(String id) {
        HashMap<String, String> map = new HashMap<>(2);
        map.put("token", PreferenceHandler.getToken());
        map.put("productId", id);
        return service.setFavourite(map);
    }

    public Call<GetCreditModel> getCredit() {
        HashMap<String, String> map = new HashMap<>(1);
        map.put("token", PreferenceHandler.getToken());
        return service.getCredit(map);
    }

    public Call<DeliveryTypeModel> getDeliveryType(String cityId) {
        HashMap<String, String> map = new HashMap<>(2);
        map.put("token", PreferenceHandler.getToken());
        map.put("destinationCityId", cityId);
        return service.getDeliveryType(map);
    }

    /**
     * Both the session token and the FCM token are read from PreferenceHandler when this method
     * runs.
     */
    public Call<BaseResponse> setFCMToken() {
        HashMap<String, String> map = new HashMap<>(2);
        map.put("token", PreferenceHandler.getToken());
        map.put("fcmToken", PreferenceHandler.getFCMToken());
        return service.setFCMToken(map);
    }

    public Call<OrderResModel> ChargeCredit(int amount) {
        // Amount and token go through the ChargeCreditReq constructor because IRestService takes a
        // typed body here, not a map.
        ChargeCreditReq req = new ChargeCreditReq(amount, PreferenceHandler.getToken());
        return service.ChargeCredit(req);
    }

    public Call<OrderResModel> GetChargeStatus(int packageId) {
        CreditStatusReq req = new CreditStatusReq(packageId, PreferenceHandler.getToken());
        return service.GetChargeStatus(req);
    }

    /**
     * String.valueOf keeps every digit of the long id, so 9000000000 becomes "9000000000".
     */
    public Call<BaseResponse> deleteDocument(long documentId) {
        HashMap<String, String> map = new HashMap<>(2);
        map.put("token", PreferenceHandler.getToken());
        map.put("documentId", String.valueOf(documentId));
        return service.deleteDocument(map);
    }

    /**
     * The token is optional here. TextUtils.isEmpty is true for both null and "", so with no
     * stored token the body is the empty object {}; otherwise it is {"token": ...}.
     */
    public Call<List<PublicModel>> getStates() {
        HashMap<String, String> map = new HashMap<>(1);
        if (!TextUtils.isEmpty(PreferenceHandler.getToken())) {
            map.put("token", PreferenceHandler.getToken());
        }
        return service.getStates(map);
    }

    public Call<ConfigModel> getConfig() {
        return service.getConfig();
    }

    public Call<CategoryModel> getCategories() {
        HashMap<String, String> map = new HashMap<>(1);
        map.put("token", PreferenceHandler.getToken());
        return service.getCategories(map);
    }

    /**
     * Uses the same optional-token rule as getStates, but stateId is always sent, so 7 becomes
     * "stateId": "7".
     */
    public Call<List<PublicModel>> getCities(int stateId) {
        HashMap<String, String> map = new HashMap<>(2);
        if (!TextUtils.isEmpty(PreferenceHandler.getToken())) {
            map.put("token", PreferenceHandler.getToken());
        }
        map.put("stateId", String.valueOf(stateId));
        return service.getCities(map);
    }

    public Call<BaseResponse> sendProductComment(int productId, String comment) {
        HashMap<String, String> map = new HashMap<>(3);
        map.put("token", PreferenceHandler.getToken());
        map.put("productId", String.valueOf(productId));
        map.put("comment", comment);

        return service.sendProductComment(map);
    }

    /**
     * Wraps the profile in a ProfileRes beside the token, because IRestService.editProfile takes
     * that wrapper as its body.
     */
    public Call<BaseResponse> editProfile(ProfileModel profileModel) {
        ProfileRes res = new ProfileRes();
        res.setProfile(profileModel);
        res.setToken(PreferenceHandler.getToken());
        return service.editProfile(res);
    }

    public Call<BaseResponse> logout() {
        HashMap<String, String> map = new HashMap<>(1);
        map.put("token", PreferenceHandler.getToken());

        return service.logout(map);
    }

    public Call<StatusOrderModel> GetLastOrderStatus() {
        HashMap<String, String> map = new HashMap<>(1);
        map.put("token", PreferenceHandler.getToken());

        return service.GetLastOrderStatus(map);
    }

    public Call<BaseResponse> editMyAddress(Addresslist address) {
        // Writes the token onto the caller's Addresslist, which then becomes the body as is.
        address.setToken(PreferenceHandler.getToken());
        return service.editMyAddress(address);
    }

    public Call<BaseResponse> addNewAddress(Addresslist address) {
        address.setToken(PreferenceHandler.getToken());
        return service.addNewAddress(address);
    }

    /**
     * Wraps the Address in a SendAddressModel together with the token, matching the body type of
     * updateAddress.
     */
    public Call<BaseResponse> updateAddress(Address address) {
        SendAddressModel req = new SendAddressModel();
        req.setToken(PreferenceHandler.getToken());
        req.setAddress(address);
        return service.updateAddress(req);
    }

    public Call<AddressModel> getMyAddress() {
        HashMap<String, String> map = new HashMap<>(1);
        map.put("token", PreferenceHandler.getToken());
        return service.getMyAddress(map);
    }

    public Call<NotificationModel> getNotifications() {
        HashMap<String, String> map = new HashMap<>(1);
        map.put("token", PreferenceHandler.getToken());
        return service.getNotifications(map);
    }

    public Call<BaseResponse> notArrived(int orderId) {
        HashMap<String, String> map = new HashMap<>(2);
        map.put("token", PreferenceHandler.getToken());
        map.put("orderId", String.valueOf(orderId));
        return service.notArrived(map);
    }
    public Call<CreditPackageModel> GetChargePackage() {
        HashMap<String, String> map = new HashMap<>(1);
        map.put("token", PreferenceHandler.getToken());
        return service.GetChargePackage(map);
    }
    /**
     * All four values are strings put into the map unchanged, under keys that differ from the
     * parameter order.
     */
    public Call<CreditPackageModel> RegisterCardOrderData(String orderId,String accountNumber, String trackingNumber) {
        HashMap<String, String> map = new HashMap<>(4);
        map.put("token", PreferenceHandler.getToken());
        map.put("accountNumber", accountNumber);
        map.put("trackingNumber", trackingNumber);
        map.put("orderId", orderId);
        return service.RegisterCardOrderData(map);
    }

    public Call<BaseResponse> getOrderStatus(int orderId) {
        HashMap<String, String> map = new HashMap<>(2);
        map.put("token", PreferenceHandler.getToken());
        map.put("orderId", String.valueOf(orderId));
        return service.getOrderStatus(map);
    }

    public Call<DetailProductModel> getProductDetail(String id) {
        HashMap<String, String> map = new HashMap<>(3);
        map.put("token", PreferenceHandler.getToken());
        map.put("productId", id);
        return service.getProductDetail(map);
    }
    /**
     * The page becomes pageNumber as a string, so page 2 is sent as "2", along with the product id
     * and token.
     */
    public Call<CommentModel> getProductComment(String id,int page) {
        HashMap<String, String> map = new HashMap<>(2);
        map.put("token", PreferenceHandler.getToken());
        map.put("productId", id);
        map.put("pageNumber", String.valueOf(page));
        return service.getProductComment(map);
    }

}
