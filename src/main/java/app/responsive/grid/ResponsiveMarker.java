package app.responsive.grid;

/**
 * 标记接口。
 */
public interface ResponsiveMarker {
}
