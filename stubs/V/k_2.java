/** Stand-in for Play Billing's query purchases params: the product type asked for. */
package V;

public class k_2 {
    public String type;

    public static Builder a() {
        return new Builder();
    }

    public static class Builder {
        private final k_2 params = new k_2();

        public Builder b(String type) {
            params.type = type;
            return this;
        }

        public k_2 a() {
            return params;
        }
    }
}
