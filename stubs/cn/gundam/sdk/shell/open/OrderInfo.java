package cn.gundam.sdk.shell.open;

/** Stand-in for the channel SDK's order of a pay callback. */
public class OrderInfo {
    public String orderId;
    public float orderAmount;
    public int payWay;
    public String payWayName;
}
