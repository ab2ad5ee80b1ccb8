package app.calendar;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Provider for {@link Calendar} instances.
 *
 * <p>By default, {@link Calendar#getInstance()} will be used to obtain instances. An optional
 * {@link TimeZone} can be provided to {@link #getCalendar(TimeZone)} to be used instead. If a
 * time was given in {@link #CalendarProvider(Long, TimeZone)}, the obtained calendar instances
 * are set to it.</p>
 */
public class CalendarProvider {

  public final TimeZone timeZone;
  public final Long timeInMillis;
  public static final CalendarProvider DEFAULT = new CalendarProvider(null, null);

  public CalendarProvider(Long timeInMillis, TimeZone timeZone) {
    this.timeInMillis = timeInMillis;
    this.timeZone = timeZone;
  }

  /**
   * Returns a {@link CalendarProvider} instance with default behavior.
   *
   * @return the default instance.
   */
  public static CalendarProvider getDefault() {
    return DEFAULT;
  }

  /**
   * Returns an instance of {@link Calendar}. If {@code timeInMillis} was passed in the
   * {@link #CalendarProvider(Long, TimeZone)} constructor, the instance will set it as a value.
   * If not, it keeps the current time.
   *
   * @return a calendar instance.
   */
  public Calendar getCalendar() {
    return getCalendar(timeZone);
  }

  /**
   * Returns an instance of {@link Calendar}. If {@code timeInMillis} was passed in the
   * {@link #CalendarProvider(Long, TimeZone)} constructor, the instance will set it as a value.
   * If not, it keeps the current time.
   *
   * @return a calendar instance.
   */
  public Calendar getCalendar(TimeZone timeZone) {
    Calendar calendar = timeZone == null ? Calendar.getInstance() : Calendar.getInstance(timeZone);
    if (timeInMillis != null) {
      calendar.setTimeInMillis(timeInMillis);
    }
    return calendar;
  }
}
