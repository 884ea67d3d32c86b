package com.zalnetro.marketplace;

public final class R {

  private R() {}

  public static final class color {
    public static int background = 2131099677;
    public static int error = 2131099751;
    public static int ic_launcher_background = 2131099758;
    public static int notification_color = 2131099845;
    public static int on_background = 2131099847;
    public static int on_error = 2131099848;
    public static int on_surface = 2131099849;
    public static int primary = 2131099850;
    public static int primary_dark = 2131099851;
    public static int secondary = 2131099863;
    public static int secondary_dark = 2131099864;
    public static int surface = 2131099869;
    private color() {}
  }

  public static final class drawable {
    public static int ic_launcher_foreground = 2131230855;
    public static int ic_notification = 2131230860;
    private drawable() {}
  }

  public static final class mipmap {
    public static int ic_launcher = 2131558400;
    public static int ic_launcher_round = 2131558401;
    private mipmap() {}
  }

  public static final class string {
    public static int about = 2131755035;
    public static int account_information = 2131755036;
    public static int add_photo = 2131755037;
    public static int app_name = 2131755039;
    public static int app_subtitle = 2131755040;
    public static int availability_end = 2131755042;
    public static int availability_start = 2131755043;
    public static int british_pound = 2131755046;
    public static int browse_products = 2131755047;
    public static int business_overview = 2131755048;
    public static int cancel = 2131755056;
    public static int cd_navigate_back = 2131755057;
    public static int cd_product_image = 2131755058;
    public static int cd_profile_picture = 2131755059;
    public static int cd_remove_image = 2131755060;
    public static int cd_settings = 2131755061;
    public static int cd_back = 2131755062;
    public static int create = 2131755088;
    public static int create_demand = 2131755089;
    public static int create_offer = 2131755090;
    public static int currency = 2131755091;
    public static int currency_symbol_eur = 2131755092;
    public static int currency_symbol_gbp = 2131755093;
    public static int currency_symbol_mdl = 2131755094;
    public static int currency_symbol_ngn = 2131755095;
    public static int currency_symbol_usd = 2131755096;
    public static int customer = 2131755097;
    public static int customer_dashboard = 2131755098;
    public static int customer_mode = 2131755099;
    public static int default_notification_channel_id = 2131755102;
    public static int delete = 2131755104;
    public static int delivery_date = 2131755105;
    public static int delivery_options = 2131755106;
    public static int demand_created_success = 2131755107;
    public static int description = 2131755108;
    public static int edit = 2131755111;
    public static int edit_profile = 2131755112;
    public static int email = 2131755113;
    public static int error = 2131755114;
    public static int error_invalid_input = 2131755116;
    public static int error_login_failed = 2131755117;
    public static int error_network = 2131755118;
    public static int error_server = 2131755119;
    public static int euro = 2131755120;
    public static int farmer = 2131755124;
    public static int farmer_dashboard = 2131755125;
    public static int farmer_mode = 2131755126;
    public static int farmer_orders = 2131755127;
    public static int favorites = 2131755128;
    public static int help_support = 2131755140;
    public static int home = 2131755142;
    public static int inventory_overview = 2131755146;
    public static int language = 2131755148;
    public static int language_english = 2131755149;
    public static int loading = 2131755150;
    public static int location = 2131755151;
    public static int login = 2131755152;
    public static int logout = 2131755153;
    public static int max_price = 2131755230;
    public static int member_since = 2131755231;
    public static int minimum_order = 2131755232;
    public static int moldovan_leu = 2131755233;
    public static int my_offers = 2131755269;
    public static int my_orders = 2131755270;
    public static int my_requests = 2131755271;
    public static int name = 2131755272;
    public static int nav_home = 2131755275;
    public static int nav_orders = 2131755276;
    public static int nav_products = 2131755277;
    public static int nav_profile = 2131755278;
    public static int needed_by = 2131755280;
    public static int nigerian_naira = 2131755281;
    public static int notes = 2131755283;
    public static int notifications = 2131755284;
    public static int offer_created_success = 2131755286;
    public static int ok = 2131755287;
    public static int order_created_success = 2131755289;
    public static int order_details = 2131755290;
    public static int order_placed = 2131755291;
    public static int order_status = 2131755292;
    public static int orders_delivered = 2131755293;
    public static int orders_pending = 2131755294;
    public static int orders_preparing = 2131755295;
    public static int orders_this_week = 2131755296;
    public static int packaging = 2131755297;
    public static int password = 2131755298;
    public static int phone = 2131755304;
    public static int place_order = 2131755305;
    public static int placeholder_date_end = 2131755306;
    public static int placeholder_date_start = 2131755307;
    public static int placeholder_delivery = 2131755308;
    public static int placeholder_location = 2131755309;
    public static int placeholder_packaging = 2131755310;
    public static int placeholder_quantity = 2131755311;
    public static int preferred_by = 2131755312;
    public static int price_per_unit = 2131755313;
    public static int privacy_security = 2131755314;
    public static int product_images = 2131755315;
    public static int product_name = 2131755316;
    public static int products_active = 2131755317;
    public static int products_sold_out = 2131755318;
    public static int profile = 2131755319;
    public static int profile_updated_success = 2131755320;
    public static int quantity_available = 2131755321;
    public static int quantity_needed = 2131755322;
    public static int quantity_ordered = 2131755323;
    public static int quick_actions = 2131755324;
    public static int rating = 2131755327;
    public static int ready_to_explore = 2131755328;
    public static int register = 2131755329;
    public static int required_field = 2131755330;
    public static int required_fields_note = 2131755331;
    public static int respond_to_demand = 2131755332;
    public static int revenue = 2131755333;
    public static int role = 2131755334;
    public static int save = 2131755335;
    public static int select_currency = 2131755337;
    public static int select_language = 2131755338;
    public static int select_unit = 2131755339;
    public static int settings = 2131755341;
    public static int smart_date_help = 2131755342;
    public static int smart_date_input = 2131755343;
    public static int spent = 2131755344;
    public static int status_cancelled = 2131755346;
    public static int status_confirmed = 2131755347;
    public static int status_delivered = 2131755348;
    public static int status_pending = 2131755349;
    public static int success = 2131755350;
    public static int total_amount = 2131755356;
    public static int total_orders = 2131755357;
    public static int total_products = 2131755358;
    public static int unit_bags = 2131755359;
    public static int unit_bunches = 2131755360;
    public static int unit_crates = 2131755361;
    public static int unit_kg = 2131755362;
    public static int unit_label = 2131755363;
    public static int unit_liters = 2131755364;
    public static int unit_pieces = 2131755365;
    public static int update = 2131755366;
    public static int us_dollar = 2131755367;
    public static int view_requests = 2131755368;
    public static int welcome_back = 2131755369;
    public static int your_activity = 2131755370;
    private string() {}
  }

  public static final class style {
    public static int Theme_AgriculturalMarketplace = 2131820943;
    public static int Theme_AgriculturalMarketplace_Splash = 2131820944;
    private style() {}
  }

  public static final class xml {
    public static int backup_rules = 2131951616;
    public static int data_extraction_rules = 2131951617;
    public static int file_paths = 2131951618;
    public static int network_security_config = 2131951620;
    private xml() {}
  }
}
