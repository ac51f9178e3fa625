/*
 * Declares the server's HTTP endpoints as a Retrofit interface, whose implementation Retrofit
 * generates at runtime; ServiceHelper builds the request bodies and calls these methods. Most
 * endpoints are POSTs whose body is a string-to-string map or a model object, written as JSON by
 * the Gson converter configured in ServiceHelper, and each response is parsed into the declared
 * type. A returned Call sends nothing until it is executed or enqueued.
 */
package com.misano.digidental.webservice;

import com.misano.digidental.model.BaseResponse;
import com.misano.digidental.model.CategoryProductModel;
import com.misano.digidental.model.ChargeCreditReq;
import com.misano.digidental.model.CreditPackageModel;
import com.misano.digidental.model.CreditStatusReq;
import com.misano.digidental.model.GetCreditModel;
import com.misano.digidental.model.GetPaymentTypeRes;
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

import java.util.HashMap;
import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * Each path starts with a slash, so it resolves from the host root of the base URL and any path
 * segment in the base URL is ignored. Paths are sent with exactly the capitalization written here.
 */
public interface IRestService {

    /**
     * The map becomes a flat JSON object whose keys are written as given; Gson's field naming
     * policy renames fields of model classes, not map keys.
     */
    @POST("/login")
    Call<LoginRes> login(@Body HashMap<String, String> map);

    @POST("/verifyMobile")
    Call<ProfileRes> verifyMobile(@Body HashMap<String, String> map);

    @POST("/checkUpdate")
    Call<UpdateRes> checkUpdate(@Body HashMap<String, String> map);

    /**
     * This is the only GET here, and it takes no body or parameters, so the request carries no
     * token.
     */
    @GET("/getConfig")
    Call<ConfigModel> getConfig();

    @POST("/getHomeData")
    Call<HomeModel> getHomeData(@Body HashMap<String, String> map);

    /**
     * Typed as BaseResponse, so its body is parsed through the Deserializer that ServiceHelper
     * registers for exactly that class.
     */
    @POST("/getOrderStatus")
    Call<BaseResponse> getOrderStatus(@Body HashMap<String, String> map);

    @POST("/deleteDocument")
    Call<BaseResponse> deleteDocument(@Body HashMap<String, String> map);

    @POST("/getProductComment")
    Call<CommentModel> getProductComment(@Body HashMap<String, String> map);


    @Multipart
    @POST("/uploadFile")
    Call<BaseResponse> uploadFile(@Header("token") String token, @Part MultipartBody.Part
            file, @Part MultipartBody.Part fileType);

    @POST("/getProductDetail")
    Call<DetailProductModel> getProductDetail(@Body HashMap<String, String> map);

    /**
     * Category, special-sale, new-product, favourite and search results all parse into
     * CategoryProductModel, so a change to that model affects all five calls.
     */
    @POST("/getProductByCategoryId")
    Call<CategoryProductModel> getProductCategory(@Body HashMap<String, String> map);

    @POST("/GetSpecialSaleProducts")
    Call<CategoryProductModel> GetSpecialSaleProducts(@Body HashMap<String, String> map);

    @POST("/GetNewProducts")
    Call<CategoryProductModel> GetNewProducts(@Body HashMap<String, String> map);

    @POST("/GetPaymentType")
    Call<GetPaymentTypeRes> getPaymentType(@Body HashMap<String, String> map);

    @POST("/GetOrderDetail")
    Call<OrderDetailModel> getOrderDetail(@Body HashMap<String, String> map);

    @POST("/setFCMToken")
    Call<BaseResponse> setFCMToken(@Body HashMap<String, String> map);

    @POST("/GetCredit")
    Call<GetCreditModel> getCredit(@Body HashMap<String, String> map);

    @POST("/toggleFavourite")
    Call<LikeModel> setFavourite(@Body HashMap<String, String> map);

    @POST("/getMyFavourite")
    Call<CategoryProductModel> getMyFavourite(@Body HashMap<String, String> map);

    @POST("/getProfile")
    Call<ProfileRes> GetProfile(@Body HashMap<String, String> map);

    @POST("/getDeliveryType")
    Call<DeliveryTypeModel> getDeliveryType(@Body HashMap<String, String> map);

    /**
     * Registering card order data and fetching charge packages both answer with
     * CreditPackageModel.
     */
    @POST("/RegisterCardOrderData")
    Call<CreditPackageModel> RegisterCardOrderData(@Body HashMap<String, String> map);

    @POST("/getDocuments")
    Call<DocumentModel> getDocuments(@Body HashMap<String, String> map);

    /**
     * Takes a typed model instead of a map, so its fields without explicit names are renamed by
     * the underscore naming policy.
     */
    @POST("/Search")
    Call<CategoryProductModel> Search(@Body SearchReqModel req);

    /**
     * Both order-history calls share HistoryOrderModel as their response type.
     */
    @POST("/getMyOrders")
    Call<HistoryOrderModel> getMyOrders(@Body HashMap<String, String> map);
    @POST("/GetCardOrders")
    Call<HistoryOrderModel> GetCardOrders(@Body HashMap<String, String> map);

    @POST("/register")
    Call<LoginRes> register(@Body ProfileModel profileModel);

    @POST("/registerOrder")
    Call<OrderResModel> registerOrder(@Body OrderReqModel reqModel);

    /**
     * The response is a top-level JSON array, parsed straight into a list of PublicModel rather
     * than a wrapper object.
     */
    @POST("/getStates")
    Call<List<PublicModel>> getStates(@Body HashMap<String, String> map);

    /**
     * Charging credit and polling its status both answer with OrderResModel.
     */
    @POST("/ChargeCredit")
    Call<OrderResModel> ChargeCredit(@Body ChargeCreditReq req);

    @POST("/GetChargeStatus")
    Call<OrderResModel> GetChargeStatus(@Body CreditStatusReq req);

    @POST("/getCategories")
    Call<CategoryModel> getCategories(@Body HashMap<String, String> map);

    @POST("/getCities")
    Call<List<PublicModel>> getCities(@Body HashMap<String, String> map);

    @POST("/sendProductComment")
    Call<BaseResponse> sendProductComment(@Body HashMap<String, String> map);

    @POST("/editProfile")
    Call<BaseResponse> editProfile(@Body ProfileRes profileRes);

    @POST("/getMyAddress")
    Call<AddressModel> getMyAddress(@Body HashMap<String, String> map);

    @POST("/getNotifications")
    Call<NotificationModel> getNotifications(@Body HashMap<String, String> map);

    @POST("/GetChargePackage")
    Call<CreditPackageModel> GetChargePackage(@Body HashMap<String, String> map);

    @POST("/logout")
    Call<BaseResponse> logout(@Body HashMap<String, String> map);

    @POST("/notArrived")
    Call<BaseResponse> notArrived(@Body HashMap<String, String> map);

    /**
     * Editing and adding an address send the same Addresslist body; updateAddress instead wraps an
     * Address in SendAddressModel.
     */
    @POST("/editMyAddress")
    Call<BaseResponse> editMyAddress(@Body Addresslist addresslist);

    @POST("/addNewAddress")
    Call<BaseResponse> addNewAddress(@Body Addresslist addresslist);

    @POST("/updateAddress")
    Call<BaseResponse> updateAddress(@Body SendAddressModel addressModel);

    @POST("/getLastOrderStatus")
    Call<StatusOrderModel> GetLastOrderStatus(@Body HashMap<String, String> map);


}
