// Stand-in for the payment service (billing), which can't be had here: every payment answers unpaid.
package payment;

/** Asks the payment service to pay an order; true only when it was paid. */
public class PayService {
	interface Answer {
		boolean pay(String orderNo);
	}

	static Answer answer = new Answer() {
		@Override
		public boolean pay(String orderNo) {
			return false;
		}
	};

	public static boolean pay(String orderNo) {
		return answer.pay(orderNo);
	}
}
