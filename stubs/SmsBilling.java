/**
 * Stand-in for the operator's SMS billing, which is not rebuilt here. Every charge answers
 * unpaid; only a test's own call to setPaid can make it answer paid.
 */
public class SmsBilling {
    private static boolean paid = false;

    public static boolean charge() {
        return paid;
    }

    public static void setPaid(boolean answer) {
        paid = answer;
    }
}
