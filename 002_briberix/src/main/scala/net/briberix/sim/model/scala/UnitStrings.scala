/*
 * Holds unit identifiers as immutable string constants, one per field, each a full URI under a
 * single shared vocabulary prefix, so callers can name a unit by field instead of repeating the
 * literal. There is no other state and no setup or call order.
 */
package net.briberix.sim.model.scala

/**
  * URIs of measurement units in the OM 1.8 vocabulary.
  */
object UnitStrings {
  /**
   * Each field is a final val set to a literal with no declared type, so Scala inlines it as a
   * constant at each use; a changed URI reaches other classes only when they are recompiled too.
   */
  final val cm = "http://www.wurvoc.org/vocabularies/om-1.8/centimetre"

  final val day = "http://www.wurvoc.org/vocabularies/om-1.8/day"

  final val deg = "http://www.wurvoc.org/vocabularies/om-1.8/degree_Celsius"

  final val degd = "http://www.wurvoc.org/vocabularies/om-1.8/degree_Celsius_day"

  final val g_m2 = "http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre"

  final val g_m2_d = "http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre_day"

  final val g_MJ = "http://www.wurvoc.org/vocabularies/om-1.8/gram_per_megajoule"

  final val hpa = "http://www.wurvoc.org/vocabularies/om-1.8/hectopascal"

  final val kg_kg = "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_kilogram"

  final val m = "http://www.wurvoc.org/vocabularies/om-1.8/metre"

  /**
   * This identifier ends in "second-time", unlike the other compound units, so exact string
   * comparisons must match that form.
   */
  final val m_s = "http://www.wurvoc.org/vocabularies/om-1.8/metre_per_second-time"

  final val m2_g = "http://www.wurvoc.org/vocabularies/om-1.8/square_metre_per_gram"

  final val m2_m2 = "http://www.wurvoc.org/vocabularies/om-1.8/square_metre_per_square_metre"

  final val m2_m2_d = "http://www.wurvoc.org/vocabularies/om-1.8/square_metre_per_square_metre_day"

  final val min = "http://www.wurvoc.org/vocabularies/om-1.8/minute"

  final val MJ_m2_d = "http://www.wurvoc.org/vocabularies/om-1.8/megajoule_per_square_metre_day"

  final val mm = "http://www.wurvoc.org/vocabularies/om-1.8/millimetre"

  final val mm_d = "http://www.wurvoc.org/vocabularies/om-1.8/millimetre_per_day"

  final val per_day = "http://www.wurvoc.org/vocabularies/om-1.8/reciprocal_day"

  final val per_m2 = "http://www.wurvoc.org/vocabularies/om-1.8/reciprocal_square_metre"

  final val ppm = "http://www.wurvoc.org/vocabularies/om-1.8/parts_per_million"

  /**
   * A dimensionless quantity uses the vocabulary's "one" entry, so it is compared like any other
   * unit URI.
   */
  final val unitless = "http://www.wurvoc.org/vocabularies/om-1.8/one"

  final val year = "http://www.wurvoc.org/vocabularies/om-1.8/year"
}
