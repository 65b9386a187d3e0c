package invoice.database;

/**
 * The superclass of the app's database classes.
 */
public abstract class BaseDatabase {
}
