/*
 * Holds one cart or order record from the account API. Gson fills the public fields from the JSON
 * keys named in each @SerializedName, and the class implements Parcelable so the record can travel
 * in an Intent or Bundle and be rebuilt on the other side. The Parcel constructor and
 * writeToParcel form a pair that must handle the same fields in the same order. Together they
 * carry the ids, the amount and state strings, the checkout steps, canCancel and statusId. The
 * Object and List<Object> fields and permissions are filled only by Gson and are not part of the
 * Parcel stream.
 */
package com.lorvarel.Snaggingapplication.Model.AccountApiData;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class Cart implements Parcelable {

    @SerializedName("id")
    public int id;
    @SerializedName("number")
    public String number;
    /**
     * Amounts such as the item, ship, tax and grand totals are held as the strings the JSON gives.
     * Nothing here parses or adds them, so any arithmetic must convert them first.
     */
    @SerializedName("item_total")
    public String itemTotal;
    @SerializedName("total")
    public String total;
    @SerializedName("ship_total")
    public String shipTotal;
    @SerializedName("state")
    public String state;
    @SerializedName("adjustment_total")
    public String adjustmentTotal;
    @SerializedName("user_id")
    public int userId;
    @SerializedName("created_at")
    public String createdAt;
    @SerializedName("updated_at")
    public String updatedAt;
    /**
     * A field typed Object takes whatever JSON value Gson finds: null, a string, a number as
     * Double, a boolean, or a map or list for nested data. Readers must test the runtime type
     * before casting.
     */
    @SerializedName("payment_state")
    public Object paymentState;
    @SerializedName("shipment_state")
    public Object shipmentState;
    @SerializedName("payment_total")
    public String paymentTotal;
    @SerializedName("email")
    public String email;
    @SerializedName("special_instructions")
    public Object specialInstructions;
    @SerializedName("channel")
    public String channel;
    @SerializedName("included_tax_total")
    public String includedTaxTotal;
    @SerializedName("additional_tax_total")
    public String additionalTaxTotal;
    @SerializedName("display_included_tax_total")
    public String displayIncludedTaxTotal;
    @SerializedName("display_additional_tax_total")
    public String displayAdditionalTaxTotal;
    @SerializedName("tax_total")
    public String taxTotal;
    @SerializedName("currency")
    public String currency;
    @SerializedName("display_item_total")
    public String displayItemTotal;
    /**
     * totalQuantity maps a JSON number to int. If the key is absent, Gson leaves it at 0, as it
     * does for id, userId and statusId.
     */
    @SerializedName("total_quantity")
    public int totalQuantity;
    @SerializedName("display_total")
    public String displayTotal;
    @SerializedName("display_ship_total")
    public String displayShipTotal;
    @SerializedName("display_tax_total")
    public String displayTaxTotal;
    @SerializedName("token")
    public String token;
    /**
     * The list fields start as null and stay null when the JSON omits the key, so callers need a
     * null check before iterating. An empty JSON array gives an empty list instead.
     */
    @SerializedName("checkout_steps")
    public List<String> checkoutSteps = null;
    @SerializedName("line_items")
    public List<Object> lineItems = null;
    @SerializedName("payments")
    public List<Object> payments = null;
    @SerializedName("shipments")
    public List<Object> shipments = null;
    @SerializedName("adjustments")
    public List<Object> adjustments = null;
    @SerializedName("credit_cards")
    public List<Object> creditCards = null;
    /**
     * permissions is mapped to the Permissions class rather than Object, so its can_update flag
     * arrives typed.
     */
    @SerializedName("permissions")
    public Permissions permissions;
    @SerializedName("order_details")
    public List<Object> orderDetails = null;
    @SerializedName("ship_address")
    public Object shipAddress;
    @SerializedName("bill_address")
    public Object billAddress;
    @SerializedName("completed_at")
    public Object completedAt;
    /**
     * A missing can_cancel key leaves this false.
     */
    @SerializedName("can_cancel")
    public boolean canCancel;
    @SerializedName("status_id")
    public int statusId;

    /**
     * Rebuilds a Cart from a Parcel written by writeToParcel. Each read consumes the next value in
     * the stream, so the order here must match writeToParcel exactly. Swapping two readString
     * calls would silently swap fields, and mixing an int with a string would misalign every later
     * value.
     */
    public Cart(Parcel in) {
        id = in.readInt();
        number = in.readString();
        itemTotal = in.readString();
        total = in.readString();
        shipTotal = in.readString();
        state = in.readString();
        adjustmentTotal = in.readString();
        userId = in.readInt();
        createdAt = in.readString();
        updatedAt = in.readString();
        // paymentState and shipmentState are skipped in both directions, so the stream goes
        // straight from updatedAt to paymentTotal. After unparceling, those two fields are null.
        paymentTotal = in.readString();
        email = in.readString();
        channel = in.readString();
        includedTaxTotal = in.readString();
        additionalTaxTotal = in.readString();
        displayIncludedTaxTotal = in.readString();
        displayAdditionalTaxTotal = in.readString();
        taxTotal = in.readString();
        currency = in.readString();
        displayItemTotal = in.readString();
        totalQuantity = in.readInt();
        displayTotal = in.readString();
        displayShipTotal = in.readString();
        displayTaxTotal = in.readString();
        token = in.readString();
        // createStringArrayList pairs with writeStringList. A null list is written as a length of
        // -1 and comes back as null, not as an empty list.
        checkoutSteps = in.createStringArrayList();
        // The boolean travels as one byte, 1 for true and 0 for false; any non-zero byte reads as
        // true.
        canCancel = in.readByte() != 0;
        // statusId is the last value in the stream. The list, address and permissions fields that
        // were never read stay null in the rebuilt object.
        statusId = in.readInt();
    }

    /**
     * Android looks up this public static field named CREATOR when it unparcels a Cart, for
     * example from an Intent extra. createFromParcel delegates to the Parcel constructor, and
     * newArray only allocates an empty typed array of the given size.
     */
    public static final Creator<Cart> CREATOR = new Creator<Cart>() {
        @Override
        public Cart createFromParcel(Parcel in) {
            return new Cart(in);
        }

        @Override
        public Cart[] newArray(int size) {
            return new Cart[size];
        }
    };

    public String getAdditionalTaxTotal() {
        return additionalTaxTotal;
    }

    public String getAdjustmentTotal() {
        return adjustmentTotal;
    }

    /**
     * The getters return the stored list itself, not a copy, so edits made through it show up in
     * this Cart.
     */
    public List<Object> getAdjustments() {
        return adjustments;
    }

    public Object getBillAddress() {
        return billAddress;
    }

    public String getChannel() {
        return channel;
    }

    public List<String> getCheckoutSteps() {
        return checkoutSteps;
    }

    public Object getCompletedAt() {
        return completedAt;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public List<Object> getCreditCards() {
        return creditCards;
    }

    public String getCurrency() {
        return currency;
    }

    public String getDisplayAdditionalTaxTotal() {
        return displayAdditionalTaxTotal;
    }

    public String getDisplayIncludedTaxTotal() {
        return displayIncludedTaxTotal;
    }

    public String getDisplayItemTotal() {
        return displayItemTotal;
    }

    public String getDisplayShipTotal() {
        return displayShipTotal;
    }

    public String getDisplayTaxTotal() {
        return displayTaxTotal;
    }

    public String getDisplayTotal() {
        return displayTotal;
    }

    public String getEmail() {
        return email;
    }

    public int getId() {
        return id;
    }

    public String getIncludedTaxTotal() {
        return includedTaxTotal;
    }

    public String getItemTotal() {
        return itemTotal;
    }

    public List<Object> getLineItems() {
        return lineItems;
    }

    public String getNumber() {
        return number;
    }

    public List<Object> getOrderDetails() {
        return orderDetails;
    }

    public Object getPaymentState() {
        return paymentState;
    }

    public String getPaymentTotal() {
        return paymentTotal;
    }

    public List<Object> getPayments() {
        return payments;
    }

    public Permissions getPermissions() {
        return permissions;
    }

    public Object getShipAddress() {
        return shipAddress;
    }

    public String getShipTotal() {
        return shipTotal;
    }

    public Object getShipmentState() {
        return shipmentState;
    }

    public List<Object> getShipments() {
        return shipments;
    }

    public Object getSpecialInstructions() {
        return specialInstructions;
    }

    public String getState() {
        return state;
    }

    public int getStatusId() {
        return statusId;
    }

    public String getTaxTotal() {
        return taxTotal;
    }

    public String getToken() {
        return token;
    }

    public String getTotal() {
        return total;
    }

    public int getTotalQuantity() {
        return totalQuantity;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public int getUserId() {
        return userId;
    }

    public boolean isCanCancel() {
        return canCancel;
    }

    /**
     * Setters assign the field directly with no checks. A value set here reaches a Parcel only if
     * writeToParcel writes that field.
     */
    public void setAdditionalTaxTotal(String additionalTaxTotal) {
        this.additionalTaxTotal = additionalTaxTotal;
    }

    public void setAdjustmentTotal(String adjustmentTotal) {
        this.adjustmentTotal = adjustmentTotal;
    }

    public void setAdjustments(List<Object> adjustments) {
        this.adjustments = adjustments;
    }

    public void setBillAddress(Object billAddress) {
        this.billAddress = billAddress;
    }

    public void setCanCancel(boolean canCancel) {
        this.canCancel = canCancel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setCheckoutSteps(List<String> checkoutSteps) {
        this.checkoutSteps = checkoutSteps;
    }

    public void setCompletedAt(Object completedAt) {
        this.completedAt = completedAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setCreditCards(List<Object> creditCards) {
        this.creditCards = creditCards;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setDisplayAdditionalTaxTotal(String displayAdditionalTaxTotal) {
        this.displayAdditionalTaxTotal = displayAdditionalTaxTotal;
    }

    public void setDisplayIncludedTaxTotal(String displayIncludedTaxTotal) {
        this.displayIncludedTaxTotal = displayIncludedTaxTotal;
    }

    public void setDisplayItemTotal(String displayItemTotal) {
        this.displayItemTotal = displayItemTotal;
    }

    public void setDisplayShipTotal(String displayShipTotal) {
        this.displayShipTotal = displayShipTotal;
    }

    public void setDisplayTaxTotal(String displayTaxTotal) {
        this.displayTaxTotal = displayTaxTotal;
    }

    public void setDisplayTotal(String displayTotal) {
        this.displayTotal = displayTotal;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIncludedTaxTotal(String includedTaxTotal) {
        this.includedTaxTotal = includedTaxTotal;
    }

    public void setItemTotal(String itemTotal) {
        this.itemTotal = itemTotal;
    }

    public void setLineItems(List<Object> lineItems) {
        this.lineItems = lineItems;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setOrderDetails(List<Object> orderDetails) {
        this.orderDetails = orderDetails;
    }

    public void setPaymentState(Object paymentState) {
        this.paymentState = paymentState;
    }

    public void setPaymentTotal(String paymentTotal) {
        this.paymentTotal = paymentTotal;
    }

    public void setPayments(List<Object> payments) {
        this.payments = payments;
    }

    public void setPermissions(Permissions permissions) {
        this.permissions = permissions;
    }

    public void setShipAddress(Object shipAddress) {
        this.shipAddress = shipAddress;
    }

    public void setShipTotal(String shipTotal) {
        this.shipTotal = shipTotal;
    }

    public void setShipmentState(Object shipmentState) {
        this.shipmentState = shipmentState;
    }

    public void setShipments(List<Object> shipments) {
        this.shipments = shipments;
    }

    public void setSpecialInstructions(Object specialInstructions) {
        this.specialInstructions = specialInstructions;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setStatusId(int statusId) {
        this.statusId = statusId;
    }

    public void setTaxTotal(String taxTotal) {
        this.taxTotal = taxTotal;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public void setTotalQuantity(int totalQuantity) {
        this.totalQuantity = totalQuantity;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * Returns 0 because the Parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the parcelable subset in the fixed order the Parcel constructor reads it back. flags
     * goes unused because no nested Parcelable is written. Adding a field means adding a write
     * here and a read at the same position in the constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(number);
        dest.writeString(itemTotal);
        dest.writeString(total);
        dest.writeString(shipTotal);
        dest.writeString(state);
        dest.writeString(adjustmentTotal);
        dest.writeInt(userId);
        dest.writeString(createdAt);
        dest.writeString(updatedAt);
        dest.writeString(paymentTotal);
        dest.writeString(email);
        dest.writeString(channel);
        dest.writeString(includedTaxTotal);
        dest.writeString(additionalTaxTotal);
        dest.writeString(displayIncludedTaxTotal);
        dest.writeString(displayAdditionalTaxTotal);
        dest.writeString(taxTotal);
        dest.writeString(currency);
        dest.writeString(displayItemTotal);
        // totalQuantity is an int between two runs of strings, so the reader must call readInt at
        // exactly this point.
        dest.writeInt(totalQuantity);
        dest.writeString(displayTotal);
        dest.writeString(displayShipTotal);
        dest.writeString(displayTaxTotal);
        dest.writeString(token);
        dest.writeStringList(checkoutSteps);
        dest.writeByte((byte) (canCancel ? 1 : 0));
        dest.writeInt(statusId);
    }
}
