/** Stand-in for Play Billing's consume params: the token of the purchase to consume. */
package V;

public class e_2 {
    public String token;

    public static Builder b() {
        return new Builder();
    }

    public static class Builder {
        private final e_2 params = new e_2();

        public Builder b(String token) {
            params.token = token;
            return this;
        }

        public e_2 a() {
            return params;
        }
    }
}
