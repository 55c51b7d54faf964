/** Stand-in for Play Billing's acknowledge params: the token of the purchase to acknowledge. */
package V;

public class a_2 {
    public String token;

    public static Builder b() {
        return new Builder();
    }

    public static class Builder {
        private final a_2 params = new a_2();

        public Builder b(String token) {
            params.token = token;
            return this;
        }

        public a_2 a() {
            return params;
        }
    }
}
