/*
 * Empty marker class: its instances carry no data, and only the type conveys the event.
 */
package pl.com.fendedor.message;

public class InternetConnectedMessage {
}
