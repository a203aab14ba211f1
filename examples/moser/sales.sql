-- A Derby database for the modelling service's sources (README): salesdb on the web application's network server
connect 'jdbc:derby://localhost:1527/salesdb;create=true;user=SA;password=secret';
create schema sales;
create table sales.orders (id int primary key, region varchar(20), amount decimal(9,2));
insert into sales.orders values (1, 'West', 10), (2, 'East', 20), (3, 'West', 30);
exit;
