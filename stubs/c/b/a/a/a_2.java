// Stand-in for the ad network's revenue event; a is the amount (USD).
package c.b.a.a;

public class a_2 {
    public double a;

    public a_2(double amount) {
        a = amount;
    }
}
