/*
 * Maps the kiosk map service's XML answer onto nested holder classes that the Simple XML framework
 * fills by reflection. The root holds a Message, which holds StoreMapData, which splits into
 * Bounds for the store's size and Objects for everything drawn on it. Nothing here computes or
 * checks values; each class only exposes what was read, through getters. Almost every element and
 * attribute is optional, so any level below the root can come back null and callers must check
 * each step down. Every root is non-strict, so undeclared elements and attributes are skipped
 * instead of failing the parse.
 */
package com.garbetor.store.models;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.ArrayList;
import java.util.List;

/**
 * A store's floor plan for the in-store map (XML): walls, departments, racks with their aisles and
 * endcaps, doors, fire exits and rest rooms. Coordinates are fractions of the store's size.
 */
@Root(name = "GetTHDStoreKioskMap", strict = false)
public class GetTHDStoreKioskMap {

    /**
     * Null when the answer has no Message element; the callback still hands the map on as parsed,
     * so this is the first check a reader of the event needs after checking the map itself.
     */
    @Element(name = "Message", required = false)
    private Message message;

    public Message getMessage() {
        return message;
    }

    @Root(strict = false)
    public static class Message {
        /**
         * Null when Message is present but holds no StoreMapData element.
         */
        @Element(name = "StoreMapData", required = false)
        private StoreMapData storeMapData;

        public StoreMapData getStoreMapData() {
            return storeMapData;
        }

        @Root(strict = false)
        public static class StoreMapData {
            /**
             * Bounds and Objects are read independently, so either can be present alone; since
             * object coordinates are fractions, they can't be placed in real units without Bounds.
             */
            @Element(name = "Bounds", required = false)
            private Bounds bounds;
            @Element(name = "Objects", required = false)
            private Objects objects;

            public Bounds getBounds() {
                return bounds;
            }

            public Objects getObjects() {
                return objects;
            }

            @Root(strict = false)
            public static class Bounds {
                /**
                 * Boxed Float, null when the attribute is missing; unboxing it into a float
                 * without a check throws NullPointerException.
                 */
                @Attribute(required = false)
                private Float width;
                @Attribute(required = false)
                private Float height;

                public Float getWidth() {
                    return width;
                }

                public Float getHeight() {
                    return height;
                }
            }

            /** A point of a wall or polygon. */
            @Root(name = "Point", strict = false)
            public static class Point {
                @Attribute
                private Float x;
                @Attribute
                private Float y;

                public Float getX() {
                    return x;
                }

                public Float getY() {
                    return y;
                }
            }

            /**
             * Each list is inline: its items sit directly under Objects as repeated elements with
             * the entry name, any number of them.
             */
            @Root(strict = false)
            public static class Objects {
                /**
                 * Lists start empty rather than null, so a document without any ExteriorWall still
                 * gives an empty list and a loop over it needs no null check.
                 */
                @ElementList(inline = true, entry = "ExteriorWall", required = false)
                private List<ExteriorWall> exteriorWall = new ArrayList<>();
                @ElementList(inline = true, entry = "InteriorWall", required = false)
                private List<InteriorWall> interiorWall = new ArrayList<>();
                @ElementList(inline = true, entry = "AreaPolygon", required = false)
                private List<AreaPolygon> areaPolygon = new ArrayList<>();
                @ElementList(inline = true, entry = "HitPolygon", required = false)
                private List<HitPolygon> hitPolygon = new ArrayList<>();
                @ElementList(inline = true, entry = "Label", required = false)
                private List<Label> label = new ArrayList<>();
                @ElementList(inline = true, entry = "Rack", required = false)
                private List<Rack> rack = new ArrayList<>();
                @ElementList(inline = true, entry = "Doorway", required = false)
                private List<Doorway> doorway = new ArrayList<>();
                @ElementList(inline = true, entry = "FireExit", required = false)
                private List<FireExit> fireExit = new ArrayList<>();
                @ElementList(inline = true, entry = "Restroom", required = false)
                private List<Restroom> restroom = new ArrayList<>();

                /**
                 * Getters return the backing lists themselves, not copies, so whatever a caller
                 * adds or removes changes this map for everyone holding it; the same holds for
                 * every list getter here.
                 */
                public List<ExteriorWall> getExteriorWall() {
                    return exteriorWall;
                }

                public List<InteriorWall> getInteriorWall() {
                    return interiorWall;
                }

                public List<AreaPolygon> getAreaPolygon() {
                    return areaPolygon;
                }

                public List<HitPolygon> getHitPolygon() {
                    return hitPolygon;
                }

                public List<Label> getLabel() {
                    return label;
                }

                public List<Rack> getRack() {
                    return rack;
                }

                public List<Doorway> getDoorway() {
                    return doorway;
                }

                public List<FireExit> getFireExit() {
                    return fireExit;
                }

                public List<Restroom> getRestroom() {
                    return restroom;
                }

                /** Points of a wall or polygon, in order. */
                @Root(strict = false)
                public static class Points {
                    /**
                     * An empty Points element gives an empty list here, never null.
                     */
                    @ElementList(inline = true, entry = "Point", required = false)
                    private List<Point> point = new ArrayList<>();

                    public List<Point> getPoint() {
                        return point;
                    }
                }

                /**
                 * ExteriorWall and InteriorWall have the same shape; only the element name decides
                 * which list a wall lands in.
                 */
                @Root(strict = false)
                public static class ExteriorWall {
                    /**
                     * Here Points is Objects.Points; a wall with no Points element leaves this
                     * null rather than an empty holder, so check it before calling getPoint().
                     */
                    @Element(name = "Points", required = false)
                    private Points points;

                    public Points getPoints() {
                        return points;
                    }
                }

                @Root(strict = false)
                public static class InteriorWall {
                    @Element(name = "Points", required = false)
                    private Points points;

                    public Points getPoints() {
                        return points;
                    }
                }

                /** A department's area. */
                @Root(strict = false)
                public static class AreaPolygon {
                    /**
                     * Null when the polygon carries no name attribute.
                     */
                    @Attribute(required = false)
                    private String name;
                    /**
                     * Inside AreaPolygon the name Points resolves to the nested AreaPolygon.Points
                     * below, not to Objects.Points, so this type differs from a wall's even though
                     * the XML is the same; code that takes Objects.Points can't take it.
                     */
                    @Element(name = "Points", required = false)
                    private Points points;

                    public String getName() {
                        return name;
                    }

                    public Points getPoints() {
                        return points;
                    }

                    @Root(strict = false)
                    public static class Points {
                        /**
                         * Inside this class Point names the nested subclass below, so the list
                         * holds AreaPolygon.Points.Point objects, each still usable as a
                         * StoreMapData.Point.
                         */
                        @ElementList(inline = true, entry = "Point", required = false)
                        private List<Point> point = new ArrayList<>();

                        public List<Point> getPoint() {
                            return point;
                        }

                        /**
                         * Declares nothing of its own: x and y come from StoreMapData.Point and
                         * stay required, so a missing coordinate fails the parse here too.
                         */
                        public static class Point extends StoreMapData.Point {
                        }
                    }
                }

                /** A department that the zoomed-in map shows by name. */
                @Root(strict = false)
                public static class HitPolygon {
                    /**
                     * Null when the polygon carries no name attribute.
                     */
                    @Attribute(required = false)
                    private String name;
                    /**
                     * The same shadowing as in AreaPolygon: this is HitPolygon.Points, a third
                     * type with the same XML shape.
                     */
                    @Element(name = "Points", required = false)
                    private Points points;

                    public String getName() {
                        return name;
                    }

                    public Points getPoints() {
                        return points;
                    }

                    @Root(strict = false)
                    public static class Points {
                        @ElementList(inline = true, entry = "Point", required = false)
                        private List<Point> point = new ArrayList<>();

                        public List<Point> getPoint() {
                            return point;
                        }

                        /**
                         * Empty subclass, as in AreaPolygon; its items read as StoreMapData.Point
                         * with required x and y.
                         */
                        public static class Point extends StoreMapData.Point {
                        }
                    }
                }

                /**
                 * Text drawn at a point on the map; every attribute is optional and null when
                 * missing, text included.
                 */
                @Root(strict = false)
                public static class Label {
                    @Attribute(required = false)
                    private String text;
                    @Attribute(required = false)
                    private Float x;
                    @Attribute(required = false)
                    private Float y;
                    /**
                     * Read as Short, so only whole numbers from -32768 to 32767 are accepted; a
                     * value such as 45.5 can't be converted and fails the parse of the whole
                     * document.
                     */
                    @Attribute(required = false)
                    private Short dir;

                    public String getText() {
                        return text;
                    }

                    public Float getX() {
                        return x;
                    }

                    public Float getY() {
                        return y;
                    }

                    public Short getDir() {
                        return dir;
                    }
                }

                /** A run of shelving: its origin, direction in degrees and length, with its aisles and endcaps. */
                @Root(strict = false)
                public static class Rack {
                    /**
                     * Boxed Float origin, null when missing; unboxing either coordinate into a
                     * float while it is null throws NullPointerException.
                     */
                    @Attribute(required = false)
                    private Float x;
                    @Attribute(required = false)
                    private Float y;
                    /**
                     * A whole number read as Short, with the same range and no-fraction rule as
                     * Label's dir.
                     */
                    @Attribute(required = false)
                    private Short dir;
                    /**
                     * Boxed Float, null when the attribute is missing.
                     */
                    @Attribute(required = false)
                    private Float length;
                    /**
                     * Aisle and Endcap children are gathered into separate lists, each empty when
                     * the rack has none of that kind.
                     */
                    @ElementList(inline = true, entry = "Aisle", required = false)
                    private List<Aisle> aisle = new ArrayList<>();
                    @ElementList(inline = true, entry = "Endcap", required = false)
                    private List<Endcap> endcap = new ArrayList<>();

                    public Float getX() {
                        return x;
                    }

                    public Float getY() {
                        return y;
                    }

                    public Short getDir() {
                        return dir;
                    }

                    public Float getLength() {
                        return length;
                    }

                    public List<Aisle> getAisle() {
                        return aisle;
                    }

                    public List<Endcap> getEndcap() {
                        return endcap;
                    }

                    /** One side of a rack: aisle number, name, side ("left"/"right") and bay range ("1-20"). */
                    @Root(strict = false)
                    public static class Aisle {
                        /**
                         * Kept as text and never parsed here, so a value that isn't a number
                         * reaches callers unchanged.
                         */
                        @Attribute(required = false)
                        private String number;
                        @Attribute(required = false)
                        private String name;
                        @Attribute(required = false)
                        private String position;
                        /**
                         * One string for the whole range; nothing here splits it, so a caller that
                         * wants the first and last bay must split on the dash and parse each part.
                         */
                        @Attribute(required = false)
                        private String bays;

                        public String getNumber() {
                            return number;
                        }

                        public String getName() {
                            return name;
                        }

                        public String getPosition() {
                            return position;
                        }

                        public String getBays() {
                            return bays;
                        }
                    }

                    /** A rack's end: its number ("E12"), bay and end ("front"/"back"). */
                    @Root(strict = false)
                    public static class Endcap {
                        /**
                         * Kept as text, so a letter prefix survives reading.
                         */
                        @Attribute(required = false)
                        private String number;
                        /**
                         * Read as Byte, so only whole numbers from -128 to 127 are accepted; a bay
                         * of 200 can't be converted and fails the whole parse, while a missing
                         * value is just null.
                         */
                        @Attribute(required = false)
                        private Byte bays;
                        @Attribute(required = false)
                        private String position;

                        public String getNumber() {
                            return number;
                        }

                        public Byte getBays() {
                            return bays;
                        }

                        public String getPosition() {
                            return position;
                        }
                    }
                }

                /**
                 * A door's place, width and direction; each attribute is optional and null when
                 * missing.
                 */
                @Root(strict = false)
                public static class Doorway {
                    @Attribute(required = false)
                    private Float x;
                    @Attribute(required = false)
                    private Float y;
                    @Attribute(required = false)
                    private Float width;
                    /**
                     * Short, with the same whole-number rule as Label's dir.
                     */
                    @Attribute(required = false)
                    private Short dir;

                    public Float getX() {
                        return x;
                    }

                    public Float getY() {
                        return y;
                    }

                    public Float getWidth() {
                        return width;
                    }

                    public Short getDir() {
                        return dir;
                    }
                }

                /**
                 * Shaped like Doorway, except that size takes the place of width.
                 */
                @Root(strict = false)
                public static class FireExit {
                    @Attribute(required = false)
                    private Float x;
                    @Attribute(required = false)
                    private Float y;
                    @Attribute(required = false)
                    private Float size;
                    @Attribute(required = false)
                    private Short dir;

                    public Float getX() {
                        return x;
                    }

                    public Float getY() {
                        return y;
                    }

                    public Float getSize() {
                        return size;
                    }

                    public Short getDir() {
                        return dir;
                    }
                }

                @Root(strict = false)
                public static class Restroom {
                    /**
                     * Unlike every other object, a rest room's position and size are kept as
                     * Strings, so a caller must parse them and handle text that isn't a number;
                     * elsewhere such text would already have failed the parse.
                     */
                    @Attribute(required = false)
                    private String x;
                    @Attribute(required = false)
                    private String y;
                    @Attribute(required = false)
                    private String width;
                    @Attribute(required = false)
                    private String height;

                    public String getX() {
                        return x;
                    }

                    public String getY() {
                        return y;
                    }

                    public String getWidth() {
                        return width;
                    }

                    public String getHeight() {
                        return height;
                    }
                }
            }
        }
    }
}
