/*
 * Eight public fields and no methods; Report.rate and Store.byAge read them directly.
 */
package shop;

public class Customer {
	public String name;
	public String street;
	public String city;
	public String zip;
	public int age;
	public int orders;
	public double income;
	public double debt;
}
