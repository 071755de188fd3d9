// Part of the stand-in backend server: the actions of cart, checkout, payment, orders, addresses and coupons.
package standin;

final class OrderActions {

    private OrderActions() {
    }

    static void register(StandInServer s) {
    }
}
