package payment;

/** Test-only: makes the payment stand-in answer paid, or back to unpaid. */
public class PaidForTests {
	public static void answerPaid(final boolean paid) {
		PayService.answer = new PayService.Answer() {
			@Override
			public boolean pay(String orderNo) {
				return paid;
			}
		};
	}
}
