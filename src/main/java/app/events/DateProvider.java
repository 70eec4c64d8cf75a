/*
 * Abstracts obtaining the current date behind one method that implementations supply.
 */
package app.events;

import java.util.Date;

public interface DateProvider {
    Date currentDate();
}
