package app.dao;

/**
 * Contract for database access for a given entity
 *
 */
public interface EntityDao {
}
